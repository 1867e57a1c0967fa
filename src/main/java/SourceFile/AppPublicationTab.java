package SourceFile;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the projects that can be published in the app.
 */
class AppPublicationTab extends TabPanel {
   AppPublicationTab() {
      // Only the title and description are set; the list comes from createContent.
      super("Ver\u00f6ffentlichung", "Projekte, die in der App ver\u00f6ffentlicht werden k\u00f6nnen");
   }

   @Override
   protected JComponent createContent() {
      // The list shares AppProjects.PROJECTS, so it shows a reload without being rebuilt.
      return new JScrollPane(new JList<>(AppProjects.PROJECTS));
   }
}
