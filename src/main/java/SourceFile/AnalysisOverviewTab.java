package SourceFile;

/**
 * Tab "\u00dcbersicht"; its work lies outside this program's sample, so it shows its description.
 */
class AnalysisOverviewTab extends TabPanel {
   AnalysisOverviewTab() {
      // Only the title and description are set; this class builds no content.
      super("\u00dcbersicht", "\u00dcbersicht der Auswertungen des Projekts");
   }
}
