package SourceFile;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The program's icons, PNG files under {@code /icons} in the resources.
 */
final class Icons {
   private Icons() {
   }

   /**
    * @return the icon of that name, scaled to the size
    */
   static ImageIcon get(String name, Dimension size) {
      // The name is given without the path and without the .png ending.
      ImageIcon icon = new ImageIcon(Icons.class.getResource("/icons/" + name + ".png"));
      // The icon is scaled to the given size; the image's proportions are not kept.
      return new ImageIcon(icon.getImage().getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH));
   }
}
