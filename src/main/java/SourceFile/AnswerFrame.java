package SourceFile;

/**
 * One possible answer as a questionnaire shows it.
 */
public record AnswerFrame(String text) {
   public static AnswerFrame of(String text) {
      // Same as the constructor; the text is neither checked nor changed.
      return new AnswerFrame(text);
   }
}
