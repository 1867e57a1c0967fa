package SourceFile;

/**
 * Tab "Kategorisieren"; its work lies outside this program's sample, so it shows its description.
 */
class CategorizationTab extends TabPanel {
   CategorizationTab() {
      // Only the title and description are set; this class builds no content.
      super("Kategorisieren", "Freitextantworten in Kategorien einordnen");
   }
}
