package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.model.Frage;

import java.util.Map;

/**
 * A participant of an exam and the answers chosen.
 *
 * @param nr      the anonymous number
 * @param answers the number of the chosen answer by the question's local id
 */
record ExamParticipant(int nr, String nickname, String group, String fullName, Map<Integer, Integer> answers) {

   /**
    * @return the number of the answer chosen for the question, or null
    */
   Integer answerTo(Frage question) {
      // Answers are keyed by the question's local id.
      return answers.get(question.getLocalId());
   }

   /**
    * @return the weight of the chosen answer; 0 without an answer or weight
    */
   int points(Frage question) {
      // No answer counts 0.
      Integer number = answerTo(question);
      if (number == null) {
         return 0;
      }
      AnswerStore store = question.getAnswerStore();
      Integer weight = store.getWeight(store.getAnswerByNumber(number, Language.CANONICAL_LANGUAGE));
      // An answer without a weight also counts 0, the same as no answer.
      return weight == null ? 0 : weight;
   }
}
