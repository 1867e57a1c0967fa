package SourceFile;

/**
 * Tab "Abtippen"; its work lies outside this program's sample, so it shows its description.
 */
class TranscriptionTab extends TabPanel {
   TranscriptionTab() {
      // Without content of its own the tab shows this description.
      super("Abtippen", "Hochgeladene Handschriftbilder abtippen");
   }
}
