package SourceFile;

/**
 * Asks for a file; the path chosen last stays available until the next question.
 */
interface FileAction {
   /**
    * Asks for the file.
    */
   void selectFile();

   /**
    * @return the path chosen by the last {@link #selectFile()}, or null when it was cancelled
    */
   String getSelectedPath();
}
