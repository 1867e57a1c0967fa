/*
 * Edits the session's current project. loadSettings copies its name, group type and limited flag
 * into the form, and saveProject copies the form back into that same Project object, stores it,
 * and reports the outcome in the status line.
 */
package SourceFile;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Changes the current project's name, group type and limited analysis.
 */
class ProjectEditTab extends TabPanel {
   final JTextField nameField = new JTextField(30);

   final JComboBox<GroupType> groupTypeCombo = new JComboBox<>(GroupType.values());

   final JCheckBox limitedCheck = new JCheckBox("Nur eingeschr\u00e4nkte Auswertungen");

   ProjectEditTab() {
      super("Bearbeiten", "Name und Gruppentyp des aktuellen Projekts");
   }

   @Override
   protected JComponent createContent() {
      JButton saveButton = new JButton("Speichern");
      saveButton.addActionListener(e -> saveProject());
      // Two columns of label and field; the limited check and the save button share the last row.
      JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
      panel.add(new JLabel("Name"));
      panel.add(nameField);
      panel.add(new JLabel("Gruppentyp"));
      panel.add(groupTypeCombo);
      panel.add(limitedCheck);
      panel.add(saveButton);
      JPanel top = new JPanel(new BorderLayout());
      top.add(panel, BorderLayout.NORTH);
      return top;
   }

   @Override
   public void loadSettings() {
      Project project = Session.getProject();
      nameField.setText(project.getName());
      groupTypeCombo.setSelectedItem(project.getContext().getGroupType());
      limitedCheck.setSelected(project.isLimited());
   }

   /**
    * The fields are set on the project before saving, so when save returns false the project in
    * memory still holds the new values.
    */
   void saveProject() {
      Project project = Session.getProject();
      project.setName(nameField.getText());
      // The combo is built from GroupType values only; the type goes to the project's context,
      // whose group type save writes to the grouptype column.
      project.getContext().setGroupType((GroupType) groupTypeCombo.getSelectedItem());
      project.setLimited(limitedCheck.isSelected());
      StatusMessages.show(project.save() ? "Projekt gespeichert: " + project.getName()
            : "Projekt konnte nicht gespeichert werden");
   }
}
