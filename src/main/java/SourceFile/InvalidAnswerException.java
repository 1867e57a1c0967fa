package SourceFile;

/**
 * Thrown for an answer text or order number that a question does not have.
 */
public class InvalidAnswerException extends RuntimeException {
   /**
    * Unchecked, so callers are not forced to catch it.
    */
   public InvalidAnswerException(String message) {
      super(message);
   }
}
