package SourceFile;

/**
 * Creates the view of the analysis "Gesamtauswertung".
 */
public final class TotalAnalysis {
   private TotalAnalysis() {
   }

   public static AnalysisView createView() {
      // Makes a new view on every call.
      return new AnalysisView("Gesamtauswertung", "Gesamtauswertung \u00fcber alle Teilbereiche");
   }
}
