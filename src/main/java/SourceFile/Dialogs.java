package SourceFile;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Factory for the common parts of dialogs and tabs.
 */
public final class Dialogs {
   private Dialogs() {
   }

   /**
    * @return a tab group that draws as a separator
    */
   public static TabPanel[] createSeparator() {
      // An empty array: a group without any tabs stands for a separator.
      return new TabPanel[0];
   }

   /**
    * Shows a message in a modal dialog.
    */
   public static void showInfo(String title, String message) {
      // With no parent the dialog is placed on the screen itself and blocks until it is closed.
      JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
   }

   public static JCheckBox createCheckBox(String text, boolean selected) {
      return new JCheckBox(text, selected);
   }

   public static JButton createButton(String text, Icon icon) {
      return new JButton(text, icon);
   }

   public static ToolButton createToolButton(String text) {
      return new ToolButton(text);
   }

   public static JLabel createLabel(String text) {
      return new JLabel(text);
   }

   public static JTextField createTextField(int columns) {
      return new JTextField(columns);
   }
}
