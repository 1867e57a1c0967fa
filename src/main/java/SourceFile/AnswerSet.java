package SourceFile;

import java.util.List;

/**
 * The possible answers of a question in one language, as a questionnaire shows them.
 */
public record AnswerSet(List<AnswerFrame> frames) {
   public static AnswerSet of(List<AnswerFrame> frames) {
      // Later changes to the passed list don't show here; null entries make List.copyOf throw.
      return new AnswerSet(List.copyOf(frames));
   }
}
