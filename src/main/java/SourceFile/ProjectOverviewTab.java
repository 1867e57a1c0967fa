package SourceFile;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the projects, adds new ones and makes one current.
 */
class ProjectOverviewTab extends TabPanel {
   private static final Logger logger = Logger.getLogger(ProjectOverviewTab.class.getName());

   final DefaultListModel<Project> projects = new DefaultListModel<>();

   final JList<Project> list = new JList<>(projects);

   ProjectOverviewTab() {
      super("\u00dcbersicht", "Alle Projekte; das gew\u00e4hlte wird zum aktuellen Projekt");
   }

   @Override
   protected JComponent createContent() {
      JButton selectButton = new JButton("Als aktuelles Projekt w\u00e4hlen");
      selectButton.addActionListener(e -> selectProject());
      JButton newButton = new JButton("Neues Projekt");
      newButton.addActionListener(e -> createProject());
      JPanel buttons = new JPanel();
      buttons.add(selectButton);
      buttons.add(newButton);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(new JScrollPane(list), BorderLayout.CENTER);
      panel.add(buttons, BorderLayout.SOUTH);
      return panel;
   }

   @Override
   public void loadSettings() {
      try {
         projects.clear();
         projects.addAll(Project.loadAll());
      } catch (SQLException e) {
         logger.log(Level.WARNING, "projects not read", e);
      }
   }

   void selectProject() {
      Project project = list.getSelectedValue();
      if (project != null) {
         Session.select(project);
         StatusMessages.show("Aktuelles Projekt: " + project.getName());
      }
   }

   void createProject() {
      try {
         Project.create("Projekt " + (projects.size() + 1));
      } catch (SQLException e) {
         logger.log(Level.WARNING, "project not created", e);
      }
      loadSettings();
   }
}
