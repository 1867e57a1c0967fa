package SourceFile;

/**
 * Creates the view of the analysis "Allgemein".
 */
public final class GeneralAnalysis {
   private GeneralAnalysis() {
   }

   public static AnalysisView createView() {
      // Each call builds a new view; nothing is kept here.
      return new AnalysisView("Allgemein", "Allgemeine Auswertung aller Fragen");
   }
}
