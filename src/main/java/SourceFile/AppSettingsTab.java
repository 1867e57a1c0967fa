package SourceFile;

/**
 * Tab "App-Einstellungen"; its work lies outside this program's sample, so it shows its description.
 */
class AppSettingsTab extends TabPanel {
   AppSettingsTab() {
      // Only the title and description are set; this class builds no content.
      super("App-Einstellungen", "Einstellungen f\u00fcr die Ver\u00f6ffentlichung in der App");
   }
}
