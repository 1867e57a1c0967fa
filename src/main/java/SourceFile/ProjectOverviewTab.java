/*
 * Lists the stored projects in a model that loadSettings refills from the projects table. The
 * select button makes the highlighted project the session's current one, and the new button
 * inserts a project and reloads the list.
 */
package SourceFile;

import java.awt.BorderLayout;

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
      // Cleared first, so a reload replaces the entries rather than appending to them; loadAll
      // gives them in id order.
      projects.clear();
      projects.addAll(Project.loadAll());
   }

   void selectProject() {
      Project project = list.getSelectedValue();
      // With no entry selected, the click does nothing.
      if (project != null) {
         Session.select(project);
         StatusMessages.show("Aktuelles Projekt: " + project.getName());
      }
   }

   void createProject() {
      // The default name counts the listed projects: with three listed, the new one is Projekt 4.
      // The list is reloaded whether or not the insert succeeded.
      if (!Project.create("Projekt " + (projects.size() + 1))) {
         StatusMessages.show("Projekt konnte nicht angelegt werden");
      }
      loadSettings();
   }
}
