package SourceFile;

/**
 * Values of the exam tabs kept per user.
 */
final class StoredValues {
   /** the result announcement's headline, per project key */
   static final StoredValue announcementTitle = new StoredValue("resannounce.title");

   /** the directory a sample solution was saved in last */
   static final StoredValue sampleSolutionDirectory = new StoredValue("samplesolution.directory");

   /**
    * No instances. Names must differ, or two values share one preference.
    */
   private StoredValues() {
   }
}
