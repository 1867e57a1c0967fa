package SourceFile;

/**
 * A tab that shows an analysis view.
 */
public abstract class AnalysisTab extends TabPanel {
   protected AnalysisTab(AnalysisView view) {
      // Only the view's title and description reach the tab; the view isn't kept.
      super(view.title(), view.description());
   }
}
