/*
 * Perspective for controlling app publication: buildTabs always yields a publication and a release
 * tab, adds an anonymous-app tab only for GroupType.ANONYMOUS_NOGROUPS and a groups tab when the
 * group type has groups. refresh runs the inherited refresh, which may rebuild the tabs, and then
 * reloads AppProjects.
 */
package SourceFile;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AppPublishingPerspective extends AbstractTabbedPanel {

   private static final Logger logger = Logger.getLogger(AppPublishingPerspective.class.getName());

   @Override
   public String getButtonLabel() {
      return "App";  //$NON-NLS-1$
   }

   @Override
   public String getTooltip() {
      return "App-Ver\u00f6ffentlichung steuern"; 
   }

   @Override
   public String getTitle() {
      return "Ver\u00f6ffentlichung in der App"; 
   }

   @Override
   public String getIdentifier() {
      return "np_app";
   }

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      // The capacity of 2 is only an initial size; the list grows when optional tabs are added.
      ArrayList<TabPanel[]> result = new ArrayList<>(2);
      result.add(new TabPanel[] { new AppPublicationTab()});
      result.add(new TabPanel[] { new AppReleaseTab()});
      if (groupType == GroupType.ANONYMOUS_NOGROUPS) {
         result.add(new TabPanel[] { new AnonymousAppTab()});
      }
      // Checked separately from the condition above, so both optional tabs are added when both
      // hold.
      if (groupType.hasGroups()) {
         result.add(new TabPanel[] { new AppGroupsTab()});
      }
      return result;
   }

   @Override
   public void refresh() {
      // The reload runs after the inherited tab check and refresh.
      super.refresh();
      AppProjects.reload();
   }
}
