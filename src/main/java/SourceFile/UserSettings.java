package SourceFile;

import java.util.prefs.Preferences;

/**
 * Values kept per user between runs, in the user's preferences.
 */
public final class UserSettings {
   /**
    * All values share this one node of the user root, so keys must be unique across the program.
    */
   private static final Preferences NODE = Preferences.userRoot().node("de/blubbsoft/zensus");

   private UserSettings() {
   }

   public static boolean getBoolean(String key) {
      return getBoolean(key, false);
   }

   public static boolean getBoolean(String key, boolean defaultValue) {
      return NODE.getBoolean(key, defaultValue);
   }

   public static void putBoolean(String key, boolean value) {
      NODE.putBoolean(key, value);
   }

   /**
    * @return the value, or null when none is kept
    */
   public static String getString(String key) {
      return NODE.get(key, null);
   }

   public static void putString(String key, String value) {
      // Preferences.put throws NullPointerException for a null value; keys may have at most 80
      // characters.
      NODE.put(key, value);
   }
}
