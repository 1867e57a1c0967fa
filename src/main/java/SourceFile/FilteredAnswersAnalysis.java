package SourceFile;

/**
 * Creates the view of the analysis "Gefilterte Einzelantworten".
 */
public final class FilteredAnswersAnalysis {
   private FilteredAnswersAnalysis() {
   }

   /**
    * A new view on each call; title and description are fixed.
    */
   public static AnalysisView createView() {
      return new AnalysisView("Gefilterte Einzelantworten", "Einzelantworten der Teilnehmer, nach Filtern ausgew\u00e4hlt");
   }
}
