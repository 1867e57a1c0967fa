/*
 * Builds the analysis perspective's tabs: three single-tab groups, a separator entry, then five
 * analysis views, each wrapped in a LabeledAnalysisTab carrying its access key. needsRebuild adds
 * to the inherited context, group type and editor settings check a cached AnalysisRules.isLimited
 * result for the current context, so a change in that result also causes a rebuild on the next
 * refresh.
 */
package SourceFile;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class AnalysisPerspective extends AbstractTabbedPanel {
   private static final Logger logger = Logger.getLogger(AnalysisPerspective.class.getName());
   
   /**
    * Last AnalysisRules.isLimited result seen by needsRebuild, compared with the result of the
    * next call.
    */
   private boolean cachedState;

   /**
    * False until the first needsRebuild call, which only records cachedState.
    */
   private boolean initialized;
   
   @Override
   public String getButtonLabel() {
      return Messages.get("questorpro.analysispersp.bt"); 
   }

   @Override
   public String getTooltip() {
      return Messages.get("questorpro.analysispersp.tt"); 
   }

   @Override
   public String getTitle() {
      return Messages.get("questorpro.analysispersp.ti"); 
   }
   
   @Override
   public String getIdentifier() {
      return "mp_auswertungen";
   }
   
   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      List<TabPanel[]> result = new LinkedList<>();
      result.add(tabGroup(
            new AnalysisOverviewTab()
            ));
      result.add(tabGroup(
            new AnalysisSelectionTab()
            ));
      result.add(tabGroup(
            new AnalysisFilterTab()
            ));
      // The separator goes into the list as an entry of its own, between the filter group and the
      // analysis views.
      result.add(
            Dialogs.createSeparator()
            );
      result.add(createTab(GeneralAnalysis.createView(), "generally"
            ));
      result.add(createTab(DetailAnalysis.createView(), "detailauswertung"
            ));
      result.add(createTab(TotalAnalysis.createView(), "gesamtauswertung"
            ));
      result.add(createTab(FilteredAnswersAnalysis.createView(), "filtered_single_answers"
            ));
      result.add(createTab(IndicatorOverview.createView(), "indicator_overview"
            ));
      return result;
   }
   
   /**
    * Wraps a view in a LabeledAnalysisTab that reports accessKey as its access key and passes it
    * to tabGroup.
    */
   private TabPanel[] createTab(AnalysisView tab, String accessKey) {
      return tabGroup(new LabeledAnalysisTab(this, tab, accessKey));
   }
   
   @Override
   protected boolean needsRebuild() {
      // The first call stores the state and reports a rebuild without consulting the inherited
      // check.
      if (!initialized) {
         cachedState = AnalysisRules.isLimited(Session.getContext());
         initialized = true;
         return true;
      }
      boolean previousState = this.cachedState;
      // The new state is stored before the || below, so it stays current even when the inherited
      // check already returns true.
      this.cachedState = AnalysisRules.isLimited(Session.getContext());
      // Example: isLimited was false on the previous call and is now true, so a rebuild is
      // requested even if context, group type and editor settings are unchanged.
      return super.needsRebuild() || this.cachedState != previousState;
   }
}
