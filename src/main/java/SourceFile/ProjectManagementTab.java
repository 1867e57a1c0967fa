package SourceFile;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The project list and the edit form of the current project in one tab.
 */
class ProjectManagementTab extends TabPanel {
   final ProjectOverviewTab overview = new ProjectOverviewTab();

   final ProjectEditTab edit = new ProjectEditTab();

   ProjectManagementTab() {
      super("Projekte", "Projekte w\u00e4hlen und bearbeiten");
   }

   @Override
   protected JComponent createContent() {
      // The list and the form each get half the height.
      JPanel panel = new JPanel(new GridLayout(2, 1));
      panel.add(overview);
      panel.add(edit);
      return panel;
   }

   @Override
   public void loadSettings() {
      // These inner tabs are not in a perspective's tab pane, so nothing else refreshes them.
      overview.refresh();
      edit.refresh();
   }
}
