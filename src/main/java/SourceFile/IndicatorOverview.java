package SourceFile;

/**
 * Creates the view of the analysis "Indikatoren".
 */
public final class IndicatorOverview {
   private IndicatorOverview() {
   }

   public static AnalysisView createView() {
      // Each call builds a new view; nothing is kept here.
      return new AnalysisView("Indikatoren", "\u00dcbersicht der Indikatoren");
   }
}
