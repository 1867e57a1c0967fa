/*
 * Logs each message at info level and shows it in the single label that the workspace places at
 * its bottom.
 */
package SourceFile;

import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * The workspace's status line.
 */
public final class StatusMessages {
   private static final Logger logger = Logger.getLogger(StatusMessages.class.getName());

   static final JLabel LINE = new JLabel(" ");

   private StatusMessages() {
   }

   public static void show(String message) {
      logger.info(message);
      LINE.setText(message);
   }
}
