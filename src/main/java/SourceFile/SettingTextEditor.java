package SourceFile;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area for a text kept for the current project's context ({@link Preferences}).
 */
class SettingTextEditor {
   private final String settingKey;

   private final JTextArea textArea = new JTextArea();

   private final JScrollPane scrollPane = new JScrollPane(textArea);

   SettingTextEditor(String settingKey) {
      this.settingKey = settingKey;
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
   }

   JComponent getEditorComponent() {
      return scrollPane;
   }

   /**
    * Shows the kept text of the current project.
    */
   void loadText() {
      // Reads the context of the project current at call time, so call again after a project
      // change.
      String text = new Preferences(settingKey).get(Session.getContext());
      // No kept text shows as an empty area.
      textArea.setText(text == null ? "" : text);
   }

   /**
    * Keeps the shown text for the current project.
    */
   void saveText() {
      new Preferences(settingKey).set(Session.getContext(), textArea.getText());
   }
}
