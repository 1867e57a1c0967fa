package SourceFile;

/**
 * Tab "Filter"; its work lies outside this program's sample, so it shows its description.
 */
class AnalysisFilterTab extends TabPanel {
   AnalysisFilterTab() {
      // Only the title and description are set; this class builds no content.
      super("Filter", "Filter f\u00fcr die Auswertung festlegen");
   }
}
