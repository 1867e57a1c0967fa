package SourceFile;

import javax.swing.JOptionPane;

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
      return new TabPanel[0];
   }

   /**
    * Shows a message in a modal dialog.
    */
   public static void showInfo(String title, String message) {
      JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
   }
}
