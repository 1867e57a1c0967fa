package SourceFile;

/**
 * Tab "Freigabe"; its work lies outside this program's sample, so it shows its description.
 */
class AppReleaseTab extends TabPanel {
   AppReleaseTab() {
      // Only the title and description are set; this class builds no content.
      super("Freigabe", "Befragungen in der App freigeben und zur\u00fcckziehen");
   }
}
