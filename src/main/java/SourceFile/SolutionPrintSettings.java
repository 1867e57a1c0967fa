package SourceFile;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

/**
 * The options of an exam print: its title, whether the answers show their points and whether the
 * parts get headings.
 */
class SolutionPrintSettings {
   private final PrintType type;

   private final boolean remember;

   private MigPanel content;

   final JTextField titleField = new JTextField(30);

   final JCheckBox pointsCheck = new JCheckBox("Punkte je Antwort zeigen", true);

   final JCheckBox partsCheck = new JCheckBox("Teile als \u00dcberschriften", true);

   /**
    * @param remember whether the options are kept in the user settings
    */
   SolutionPrintSettings(PrintType type, boolean remember) {
      this.type = type;
      this.remember = remember;
   }

   /**
    * Builds the content.
    */
   void initialize() {
      // One component per row; split(2) puts the label and the title field on the same row.
      content = new MigPanel(new LC().wrapAfter(1));
      content.add(new JLabel("\u00dcberschrift"), new CC().split(2));
      content.add(titleField);
      content.add(pointsCheck);
      content.add(partsCheck);
   }

   /**
    * Null until initialize has run.
    */
   JComponent getContent() {
      return content;
   }

   /**
    * Shows the kept options, or the defaults.
    */
   void loadValues() {
      // Without remembering, the type's default title shows each time and the checks keep their
      // current state.
      String title = remember ? UserSettings.getString(key("title")) : null;
      titleField.setText(title == null ? type.defaultTitle : title);
      if (remember) {
         // Both checks default to on while nothing is kept.
         pointsCheck.setSelected(UserSettings.getBoolean(key("points"), true));
         partsCheck.setSelected(UserSettings.getBoolean(key("parts"), true));
      }
   }

   /**
    * Keeps the shown options when they are to be remembered.
    */
   void saveValues() {
      if (remember) {
         UserSettings.putString(key("title"), titleField.getText());
         UserSettings.putBoolean(key("points"), pointsCheck.isSelected());
         UserSettings.putBoolean(key("parts"), partsCheck.isSelected());
      }
   }

   private String key(String name) {
      // Keys are per print type: a type FOO keeps its title under "foo.title".
      return type.name().toLowerCase() + "." + name;
   }
}
