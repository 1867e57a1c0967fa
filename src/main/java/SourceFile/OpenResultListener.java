package SourceFile;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Runs when a file was written: says where it is and offers to open it. Without a screen there is
 * nothing to offer.
 */
class OpenResultListener implements Runnable {
   private static final Logger logger = Logger.getLogger(OpenResultListener.class.getName());

   private final FileAction fileAction;

   private final String title;

   private final String textBefore;

   private final String textAfter;

   /**
    * @param fileAction the action that chose the written file
    * @param textBefore the text before the file's path
    * @param textAfter  the text after it
    */
   OpenResultListener(FileAction fileAction, String title, String textBefore, String textAfter) {
      this.fileAction = fileAction;
      this.title = title;
      this.textBefore = textBefore;
      this.textAfter = textAfter;
   }

   @Override
   public void run() {
      // Without a screen no dialog can be shown, so nothing is asked and nothing is opened.
      if (GraphicsEnvironment.isHeadless()) {
         return;
      }
      // The path of the file just written, taken from the action that chose it.
      String path = fileAction.getSelectedPath();
      int answer = JOptionPane.showConfirmDialog(Workspace.getMainWindow(), textBefore + path + textAfter, title,
            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
      if (answer != JOptionPane.YES_OPTION) {
         return;
      }
      try {
         Desktop.getDesktop().open(new File(path));
      } catch (IOException | UnsupportedOperationException e) {
         logger.log(Level.WARNING, "cannot open " + path, e);
         StatusMessages.show("Die Datei kann nicht ge\u00f6ffnet werden: " + path);
      }
   }
}
