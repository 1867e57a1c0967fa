/*
 * Project management perspective with one single-tab group; its button label, title and identifier
 * match ProjectAdministrationPerspective.
 */
package SourceFile;

import java.util.Collections;
import java.util.List;

public class ProjectManagementPerspective extends AbstractTabbedPanel {

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      // singletonList is immutable and always holds exactly one group.
      return Collections.singletonList(new TabPanel[] { new ProjectManagementTab()});
   }

   @Override
   public String getButtonLabel() {
      return "Projekte";  //$NON-NLS-1$
   }

   @Override
   public String getTooltip() {
      return getTitle();
   }

   @Override
   public String getTitle() {
      return "Projekte verwalten"; 
      
   }

   @Override
   public String getIdentifier() {
      return "np_projektverwaltung";
   }
}
