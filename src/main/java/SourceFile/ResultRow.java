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
      values.put(question, List.of(value));
   }
}
