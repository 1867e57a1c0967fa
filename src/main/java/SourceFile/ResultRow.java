package SourceFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One participant's answers: a text per open question, values per question.
 */
public class ResultRow {
   private final Map<GroupBlock, String> texts = new HashMap<>();
   private final Map<Question, List<Integer>> values = new HashMap<>();

   public void setGroupValue(GroupBlock group, String text) {
      texts.put(group, text);
   }

   public String getGroupValue(GroupBlock group) {
      return texts.get(group);
   }

   public void setQuestionValues(Question question, List<Integer> answers) {
      values.put(question, answers);
   }

   /**
    * @return one value per column of the question (multiple choice: one per option)
    */
   public List<Integer> getQuestionValues(Question question) {
      return values.get(question);
   }

   public void setQuestionValue(Question question, int value) {
      // A single value in an unmodifiable list; changing that list later throws.
      values.put(question, List.of(value));
   }

   /**
    * @return per answer option of the question whether this participant chose it
    */
   public boolean[] getChosenOptions(Question question) {
      List<Integer> answers = values.get(question);
      Integer[] options = question.getAnswerValues();
      boolean[] chosen = new boolean[options.length];
      for (int i = 0; i < options.length; i++) {
         // Multiple choice keeps one column per option and counts every value that is not special
         // as chosen; other types compare their first value with each option's value.
         chosen[i] = question.isMultiSelect() ? !DataTable.isSpecialValue(answers.get(i))
               : answers.getFirst().equals(options[i]);
      }
      return chosen;
   }

   /**
    * @return whether this participant refused to answer the question
    */
   public boolean hasRefused(Question question) {
      // The last column is the refuse column for multiple choice, and the only value for other
      // questions.
      return values.get(question).getLast() == DataTable.REFUSED;
   }
}
