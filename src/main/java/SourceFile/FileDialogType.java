package SourceFile;

/**
 * Whether a file dialog chooses a file to write or one to read.
 */
enum FileDialogType {
   /**
    * Saving also proposes a default name and appends the extension.
    */
   SAVE_FILE,
   OPEN_FILE
}
