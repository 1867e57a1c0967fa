package SourceFile;

/**
 * One value kept per user between runs under its name, such as a remembered directory; with a
 * qualifier (a project key) one value is kept per qualifier.
 */
final class StoredValue {
   private final String name;

   StoredValue(String name) {
      this.name = name;
   }

   /**
    * @return the value, or null when none is kept
    */
   String get() {
      return UserSettings.getString(name);
   }

   void put(String value) {
      UserSettings.putString(name, value);
   }

   /**
    * @return the value kept for the qualifier, or "" when none is kept
    */
   String get(String qualifier) {
      // Kept under name, ".", qualifier, e.g. "resannounce.title.project7".
      String value = UserSettings.getString(name + "." + qualifier);
      // Unlike get(), a missing value comes back as "" rather than null.
      return value == null ? "" : value;
   }

   void put(String qualifier, String value) {
      UserSettings.putString(name + "." + qualifier, value);
   }
}
