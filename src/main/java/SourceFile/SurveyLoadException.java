package SourceFile;

/**
 * A survey file could not be read.
 */
public class SurveyLoadException extends Exception {

   public SurveyLoadException(String message) {
      super(message);
   }

   /**
    * Keeps the underlying failure as cause for the log.
    */
   public SurveyLoadException(String message, Throwable cause) {
      super(message, cause);
   }
}
