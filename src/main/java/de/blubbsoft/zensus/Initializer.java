package de.blubbsoft.zensus;

import SourceFile.Database;
import SourceFile.Feature;
import SourceFile.Session;
import SourceFile.Settings;
import SourceFile.Workspace;

import javax.swing.SwingUtilities;

/**
 * The desktop start: reads the settings, opens the database and shows the workspace.
 */
public final class Initializer {
   /**
    * Replaced by start. Reads before start get this default instance.
    */
   private static Settings settings = new Settings();

   private Initializer() {
   }

   public static void main(String[] args) throws Exception {
      // start runs on the main thread before any window is shown. The window is made visible on
      // the event thread, as Swing requires.
      start(Settings.load());
      SwingUtilities.invokeLater(() -> Workspace.getMainWindow().setVisible(true));
   }

   /**
    * Takes the settings and opens the database they name, creating missing tables.
    */
   public static void start(Settings newSettings) {
      // The settings are stored before the database is opened, so code reached from open and
      // selectFirstProject sees the new settings.
      settings = newSettings;
      Database.open(settings.getDatabaseUrl());
      Session.selectFirstProject();
   }

   public static Settings getSettings() {
      return settings;
   }

   public static boolean isPrimaryEdition() {
      // The constant comes first so an edition of null gives false.
      return "primary".equals(settings.getEdition());
   }

   public static boolean isSecondaryEdition() {
      return "secondary".equals(settings.getEdition());
   }

   /**
    * @return whether answers are kept in an order of their own per event
    */
   public static boolean isPermutationEnabled() {
      // Any value other than "true" (case ignored) counts as false.
      return Boolean.parseBoolean(settings.get("permutations", "false"));
   }

   public static boolean hasFeature(Feature feature) {
      return settings.getFeatures().contains(feature);
   }
}
