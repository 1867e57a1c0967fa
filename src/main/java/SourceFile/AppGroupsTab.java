package SourceFile;

/**
 * Tab "Gruppen"; its work lies outside this program's sample, so it shows its description.
 */
class AppGroupsTab extends TabPanel {
   AppGroupsTab() {
      // Only the title and description are set; this class builds no content.
      super("Gruppen", "Gruppen der Teilnehmer in der App");
   }
}
