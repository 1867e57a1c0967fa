package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.Initializer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Chooses an image of a project, such as a logo: the chosen file is copied as PNG into the data
 * folder ({@code logos/<project id>/<key>.png}); a preview and an info label show it.
 */
class ImageChooser {
   private static final int PREVIEW_WIDTH = 200;

   private static final int PREVIEW_HEIGHT = 100;

   private final String key;

   private final Project project;

   private final float maxScale;

   private final float defaultScale;

   private final JLabel preview = new JLabel();

   private final JLabel infoLabel = new JLabel();

   private final JButton selectButton = new JButton("Bild w\u00e4hlen \u2026");

   private final ImageSettings imageSettings;

   /** asks for the image file */
   FileAction imageAction = new FileChooserAction(FileDialogType.OPEN_FILE, "png,jpg,jpeg,gif",
         DirectorySettings.logoDirectory, null, Workspace.getMainWindow());

   /**
    * Does nothing until a listener is set, so chooseImage needs no null check.
    */
   private Runnable changeListener = () -> {
   };

   /**
    * @param maxScale     the largest scale {@link #getScale} gives
    * @param defaultScale the scale while none is kept
    */
   ImageChooser(String key, Project project, float maxScale, float defaultScale) {
      this.key = key;
      this.project = project;
      this.maxScale = maxScale;
      this.defaultScale = defaultScale;
      // The settings exist from the start; getImageSettings hides them while there is no file.
      this.imageSettings = new ImageSettings(project.getContext(), key);
      selectButton.addActionListener(e -> chooseImage());
      // The preview starts with the image kept from before, if there is one.
      if (hasImage()) {
         showImage();
      } else {
         resetPreview();
      }
   }

   /**
    * @return where the project's image of that key is kept
    */
   static File imageFile(Project project, String key) {
      // One PNG per project and key. The same path is used for reading, writing, checking and
      // deleting.
      return new File(Initializer.getSettings().getDataFolder(), "logos/" + project.getId() + "/" + key + ".png");
   }

   JLabel getPreview() {
      return preview;
   }

   JLabel getInfoLabel() {
      return infoLabel;
   }

   JButton getSelectButton() {
      return selectButton;
   }

   boolean hasImage() {
      return imageFile(project, key).isFile();
   }

   /**
    * @return the placement settings, or null while there is no image
    */
   ImageSettings getImageSettings() {
      return hasImage() ? imageSettings : null;
   }

   /**
    * @param listener runs after an image was chosen
    */
   void setChangeListener(Runnable listener) {
      changeListener = listener;
   }

   /**
    * @return the kept width (in tenths of the text width) for the language, at most the largest scale
    */
   float getScale(Language language) {
      String placement = imageSettings.getPlacement(language);
      if (placement == null) {
         return defaultScale;
      }
      // The first number of the placement is divided by 10, then capped: "85,40" gives 8.5, and
      // with a maxScale of 6 the result is 6.
      return Math.min(maxScale, Float.parseFloat(placement.split(",")[0]) / 10f);
   }

   void deleteImage() {
      File file = imageFile(project, key);
      // A file that is not there fails as well, because delete then returns false.
      if (!file.delete()) {
         throw new UncheckedIOException(new IOException(file + " kann nicht gel\u00f6scht werden"));
      }
   }

   /**
    * Shows that there is no image.
    */
   void resetPreview() {
      preview.setIcon(null);
      preview.setText("Kein Bild");
      infoLabel.setText("");
   }

   void chooseImage() {
      imageAction.selectFile();
      String path = imageAction.getSelectedPath();
      // With no path, nothing was chosen and nothing changes.
      if (path == null) {
         return;
      }
      try {
         BufferedImage image = ImageIO.read(new File(path));
         // ImageIO gives null when no reader understands the file. The image kept before stays as
         // it was.
         if (image == null) {
            infoLabel.setText("Kein lesbares Bild: " + new File(path).getName());
            return;
         }
         File file = imageFile(project, key);
         // Creates logos/<project id> if it does not exist yet.
         file.getParentFile().mkdirs();
         // Whatever format was read is written as PNG, so the file always matches imageFile's .png
         // name.
         ImageIO.write(image, "png", file);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      // This runs only after a successful write. The listener runs last, so it sees the new file.
      showImage();
      changeListener.run();
   }

   private void showImage() {
      try {
         BufferedImage image = ImageIO.read(imageFile(project, key));
         // Fits the image into 200×100 and keeps its proportions. For 800×200 the factor is
         // min(0.25, 0.5) = 0.25, which gives 200×50. Small images are scaled up.
         double factor = Math.min((double) PREVIEW_WIDTH / image.getWidth(), (double) PREVIEW_HEIGHT / image.getHeight());
         preview.setText(null);
         // Each side is at least 1 pixel, since a very thin image could otherwise round to 0.
         preview.setIcon(new ImageIcon(image.getScaledInstance((int) Math.max(1, image.getWidth() * factor),
               (int) Math.max(1, image.getHeight() * factor), Image.SCALE_SMOOTH)));
         infoLabel.setText(image.getWidth() + " \u00d7 " + image.getHeight() + " Pixel");
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
