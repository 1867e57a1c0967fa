/*
 * Analysis tab that reports the label given at construction as its access key and keeps a
 * reference to its perspective.
 */
package SourceFile;

class LabeledAnalysisTab extends AnalysisTab {
   final String label;
   final AnalysisPerspective owner;
   
   LabeledAnalysisTab(AnalysisPerspective owner, AnalysisView tab, String label) {
      super(tab);
      this.owner = owner;
      this.label = label;
   }
   
   @Override
   public String getAccessKey() {
      return label;
   }
   
}
