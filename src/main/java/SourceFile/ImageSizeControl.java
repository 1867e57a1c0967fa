package SourceFile;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Sets an image's width in percent of the page's text width; the height follows the proportions of
 * the image the preview shows.
 */
class ImageSizeControl {
   private final JLabel preview;

   private final SpinnerNumberModel widthModel;

   private final JSpinner widthSpinner;

   private final JLabel heightLabel = new JLabel();

   private final JPanel control = new JPanel();

   /**
    * @param preview the label showing the image
    */
   ImageSizeControl(JLabel preview, double min, double max, double step, double initial) {
      this.preview = preview;
      // The double arguments make the model hold Double values. The initial value must lie between
      // min and max, or the model throws.
      widthModel = new SpinnerNumberModel(initial, min, max, step);
      widthSpinner = new JSpinner(widthModel);
      // Every change of width updates the height text.
      widthSpinner.addChangeListener(e -> updateControl());
      control.add(new JLabel("Breite in % der Textbreite:"));
      control.add(widthSpinner);
      control.add(heightLabel);
   }

   /**
    * Sets the width, held within the control's range.
    */
   void setScalePercent(long percent) {
      double min = ((Number) widthModel.getMinimum()).doubleValue();
      double max = ((Number) widthModel.getMaximum()).doubleValue();
      // The percent is kept within the range as a double; with a range of 10 to 100, 150 becomes
      // 100.0. Setting the value also fires the change listener.
      widthModel.setValue(Math.max(min, Math.min(max, percent)));
   }

   /**
    * Shows the height for the width and enables the control while the preview shows an image.
    */
   void updateControl() {
      // No icon means no image: the spinner is then disabled and the height text left blank.
      boolean image = preview.getIcon() != null;
      setControlEnabled(image);
      heightLabel.setText(image ? "H\u00f6he: " + getHeightValue() + " %" : "");
   }

   void setControlEnabled(boolean enabled) {
      widthSpinner.setEnabled(enabled);
   }

   long getWidthValue() {
      // Rounded to whole percent: 42.5 gives 43.
      return Math.round(widthModel.getNumber().doubleValue());
   }

   /**
    * @return the height in percent of the text width, in the image's proportions
    */
   long getHeightValue() {
      Icon icon = preview.getIcon();
      if (icon == null) {
         // Without an image, the height is reported as equal to the width.
         return getWidthValue();
      }
      // Uses the preview icon's proportions. A width of 50 on a 200×50 icon gives 12.5, which
      // rounds to 13.
      return Math.round(widthModel.getNumber().doubleValue() * icon.getIconHeight() / icon.getIconWidth());
   }

   /**
    * Adds the control to the panel at the component index.
    */
   void insertInto(MigPanel panel, int index) {
      panel.add(control, index);
   }
}
