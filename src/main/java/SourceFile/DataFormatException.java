package SourceFile;

/**
 * A survey file holds a line the loader does not understand.
 */
public class DataFormatException extends Exception {

   /**
    * Checked, so every caller of the loader must deal with a bad file.
    */
   public DataFormatException(String message) {
      super(message);
   }
}
