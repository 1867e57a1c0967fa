package SourceFile;

/**
 * The kinds of questions a survey file holds.
 */
public enum QuestionType {
   /**
    * Question's isNumericRange, isDateRange and isMultiSelect test for these constants.
    */
   SCALED_QUESTION, SINGLE_CHOICE_QUESTION, MULTIPLE_CHOICE_QUESTION, NUMERIC_QUESTION, DATE_QUESTION
}
