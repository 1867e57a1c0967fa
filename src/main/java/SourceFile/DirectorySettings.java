package SourceFile;

/**
 * Remembered directories of the file dialogs.
 */
final class DirectorySettings {
   /** the directory a result announcement was saved in last */
   static final StoredValue announcementDirectory = new StoredValue("resannounce.directory");

   /** the directory a logo was chosen from last */
   static final StoredValue logoDirectory = new StoredValue("logo.directory");

   /**
    * Holds only the static values, so it is not instantiated.
    */
   private DirectorySettings() {
   }
}
