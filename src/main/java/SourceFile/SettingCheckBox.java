package SourceFile;

import javax.swing.JCheckBox;

/**
 * A check box whose state is kept for the project's context ({@link Preferences}); it can be made
 * unavailable, e.g. while the logo it switches on does not exist.
 */
class SettingCheckBox {
   private final JCheckBox check;

   private final String settingKey;

   private final Context context;

   /**
    * @param imageKey     the key of the image the check switches on
    * @param settingKey   the name the state is kept under
    * @param defaultValue the state while none is kept
    * @param kind         where the image is shown, explained in the tooltip
    * @param project      the project the image belongs to
    */
   SettingCheckBox(String label, String imageKey, String settingKey, boolean defaultValue, Context context,
         LogoKind kind, Project project) {
      this.settingKey = settingKey;
      this.context = context;
      // With no kept value the default shows; a kept value other than "true" in any case reads as
      // false.
      String stored = new Preferences(settingKey).get(context);
      check = new JCheckBox(label, stored == null ? defaultValue : Boolean.parseBoolean(stored));
      check.setToolTipText(kind.description);
      // Only user clicks reach this listener, since setSelected fires no action event; setChecked
      // stores for itself.
      check.addActionListener(e -> store());
      // Disabled while the image file is missing; the kept state is not touched.
      setAvailable(ImageChooser.imageFile(project, imageKey).isFile());
   }

   JCheckBox getCheckBoxComponent() {
      return check;
   }

   /**
    * Enables or disables the check; its kept state stays.
    */
   void setAvailable(boolean available) {
      check.setEnabled(available);
   }

   void setChecked(boolean checked) {
      check.setSelected(checked);
      store();
   }

   private void store() {
      new Preferences(settingKey).set(context, Boolean.toString(check.isSelected()));
   }
}
