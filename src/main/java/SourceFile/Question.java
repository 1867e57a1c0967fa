package SourceFile;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A question with answer values: scaled, single or multiple choice, numeric or date.
 */
@Getter
@Setter
public class Question extends SurveyItem {
   private final String id;
   private String text;
   private QuestionType questionType;
   /** the answer labels; read through {@link #getAnswerOptions()} */
   @Getter(lombok.AccessLevel.NONE)
   private List<String> answerLabels;
   /** the values the raw data holds for the labels, same order */
   private Integer[] answerValues;
   private String leftLabel;
   private String rightLabel;
   private OptimumPosition optimumPosition;
   /** 0 until read; -1 for a numeric question without mean */
   private int scaleFactor;
   /** whether the question has a refuse answer (multiple choice: an extra column) */
   @Getter(lombok.AccessLevel.NONE)
   private boolean refusalAllowed;
   /** range of a numeric question, read as its coordinates */
   @Setter(lombok.AccessLevel.NONE)
   private int minValue;
   @Setter(lombok.AccessLevel.NONE)
   private int maxValue;
   private String numberFormat;
   private String dateFormat;
   private String minDate;
   private String maxDate;
   private float mean;
   private float median;
   private float deviation;
   private ComparisonValue comparisonValue;
   private float comparisonMin;
   private float comparisonMax;

   public Question(String id) {
      this.id = id;
   }

   @Override
   public boolean isQuestion() {
      return true;
   }

   public List<String> getAnswerOptions() {
      return answerLabels;
   }

   public int getOptionCount() {
      // Counts the labels; getChosenOptions counts the values, so both lists must be the same
      // length.
      return answerLabels.size();
   }

   public boolean hasOtherAnswer() {
      // The refuse flag is read under this name.
      return refusalAllowed;
   }

   /**
    * Lombok makes no setters for the range; these explicit ones take their place.
    */
   public void setMinValue(int minValue) {
      this.minValue = minValue;
   }

   public void setMaxValue(int maxValue) {
      this.maxValue = maxValue;
   }

   public boolean isNumericRange() {
      return questionType == QuestionType.NUMERIC_QUESTION;
   }

   public boolean isDateRange() {
      return questionType == QuestionType.DATE_QUESTION;
   }

   public boolean isMultiSelect() {
      return questionType == QuestionType.MULTIPLE_CHOICE_QUESTION;
   }

   /**
    * @return whether the answer values fall from the first answer to the last
    */
   public boolean isReversed() {
      // Values 5, 4, 3, 2, 1 are reversed; with fewer than two values there is no order, so false.
      return answerValues.length > 1 && answerValues[0] > answerValues[answerValues.length - 1];
   }

   /**
    * @return the labels of a second answer level; survey files give none, so null
    */
   public List<String> getBottomLabels() {
      return null;
   }

   public boolean hasSecondLevel() {
      // getBottomLabels always gives null here, so this is always false.
      return getBottomLabels() != null;
   }

   /**
    * @return whether answers may have decimals: those of a formatted numeric question
    */
   public boolean isDecimalValue() {
      // Any set number format counts, whatever the question type.
      return numberFormat != null;
   }
}
