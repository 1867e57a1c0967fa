/*
 * Perspective for app settings with one AppSettingsTab regardless of the group type; refresh runs
 * the inherited tab check and refresh, then reloads AppProjects.
 */
package SourceFile;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AppSettingsPerspective extends AbstractTabbedPanel {

   private static final Logger logger = Logger.getLogger(AppSettingsPerspective.class.getName());

   @Override
   public String getButtonLabel() {
      return "App";  //$NON-NLS-1$
   }

   @Override
   public String getTooltip() {
      return "Einstellungen f\u00fcr die Ver\u00f6ffentlichung von Befragungsprojekten in der App"; 
   }

   @Override
   public String getTitle() {
      return "App-Einstellungen"; 
   }

   @Override
   public String getIdentifier() {
      // Same identifier as AppPublishingPerspective.
      return "np_app";
   }

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      // The group type is ignored, so a rebuild caused by a group type change recreates the same
      // single tab.
      ArrayList<TabPanel[]> result = new ArrayList<>();
      result.add(new TabPanel[] { new AppSettingsTab()});
      return result;
   }

   @Override
   public void refresh() {
      super.refresh();
      AppProjects.reload();
   }
}
