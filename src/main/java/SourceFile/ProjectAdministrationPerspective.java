/*
 * Project administration perspective with two fixed single-tab groups, an overview and an edit
 * tab; the group type is ignored.
 */
package SourceFile;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdministrationPerspective extends AbstractTabbedPanel {

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      List<TabPanel[]> tabs = new ArrayList<>();
      tabs.add(new TabPanel[] { new ProjectOverviewTab()});
      tabs.add(new TabPanel[] { new ProjectEditTab()});
      return tabs;
   }

   @Override
   public String getButtonLabel() {
      return "Projekte";
   }

   @Override
   public String getIdentifier() {
      return "np_projektverwaltung";
   }

   @Override
   public String getTooltip() {
      // The tooltip reuses the title text.
      return getTitle();
   }

   @Override
   public String getTitle() {
      return "Projekte verwalten";
   }

}
