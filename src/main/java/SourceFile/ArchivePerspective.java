/*
 * Archive perspective with two fixed single-tab groups, one for archiving projects and one for
 * archiving parts, whatever the group type.
 */
package SourceFile;

import java.util.Arrays;
import java.util.List;

public class ArchivePerspective extends AbstractTabbedPanel {
   
   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      // Arrays.asList gives a fixed-size list backed by this array, so no groups can be added to
      // it later.
      return Arrays.asList(new TabPanel[][] {
            {new ProjectArchiveTab()},
            {new PartArchiveTab(true)}
               });
   }

   @Override
   public String getButtonLabel() {
      return "Archiv";
   }

   @Override
   public String getTooltip() {
      return "Projekte und Teilbereiche archivieren";  
   }

   @Override
   public String getTitle() {
      return "Archiv";
   }

   @Override
   public String getIdentifier() {
      return "archive";
   }
   
   
}
