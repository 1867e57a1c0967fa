package SourceFile;

/**
 * Creates the view of the analysis "Detailauswertung".
 */
public final class DetailAnalysis {
   private DetailAnalysis() {
   }

   /**
    * A new view on each call; title and description are fixed.
    */
   public static AnalysisView createView() {
      return new AnalysisView("Detailauswertung", "Auswertung einzelner Fragen im Detail");
   }
}
