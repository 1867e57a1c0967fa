package SourceFile;

/**
 * Tab "Auswahl"; its work lies outside this program's sample, so it shows its description.
 */
class AnalysisSelectionTab extends TabPanel {
   AnalysisSelectionTab() {
      // Only the title and description are set; this class builds no content.
      super("Auswahl", "Befragungen f\u00fcr die Auswertung ausw\u00e4hlen");
   }
}
