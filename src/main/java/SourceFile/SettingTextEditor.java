package SourceFile;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area for a text kept in the current project's settings.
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
      String text = ProjectSettings.get(Session.getContext(), settingKey);
      textArea.setText(text == null ? "" : text);
   }

   /**
    * Keeps the shown text for the current project.
    */
   void saveText() {
      ProjectSettings.put(Session.getContext(), settingKey, textArea.getText());
   }
}
