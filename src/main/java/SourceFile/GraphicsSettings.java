package SourceFile;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import net.miginfocom.layout.CC;

/**
 * Graphics settings; here the section headings of settings panels.
 */
public final class GraphicsSettings {
   private GraphicsSettings() {
   }

   /**
    * Adds a section heading: the bold title, a line and the help button, in one row.
    */
   static void addSection(MigPanel panel, String title, JButton helpButton) {
      JLabel label = new JLabel(title);
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      panel.add(label, new CC().split(3).gapTop("para"));
      panel.add(new JSeparator(), new CC().growX().pushX());
      panel.add(helpButton);
   }
}
