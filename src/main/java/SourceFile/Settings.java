package SourceFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;

/**
 * The program's settings, read from one properties file: the path given by {@code -Dsettings=FILE},
 * else {@code settings.properties} in the application folder. Every key has a default, so the
 * program also starts without the file.
 */
public class Settings {
   /** The user's application folder. */
   public static final File APPLICATION_FOLDER = new File(System.getProperty("user.home"), ".zensus");

   private final Properties values = new Properties();

   public Settings() {
   }

   public Settings(Properties values) {
      this.values.putAll(values);
   }

   /**
    * @return the settings from the file the system property names, or the application folder's
    */
   public static Settings load() throws IOException {
      String path = System.getProperty("settings");
      // The system property wins even when its file is missing; then every default applies.
      File file = path != null ? new File(path) : new File(APPLICATION_FOLDER, "settings.properties");
      Settings settings = new Settings();
      // A missing file is not an error; the empty properties leave all defaults.
      if (file.isFile()) {
         try (InputStream in = Files.newInputStream(file.toPath())) {
            settings.values.load(in);
         }
      }
      return settings;
   }

   public String get(String key, String defaultValue) {
      // Values are trimmed, so blanks around them in the file are ignored. The default must not be
      // null while the key may be absent, or trim throws.
      return values.getProperty(key, defaultValue).trim();
   }

   public void set(String key, String value) {
      values.setProperty(key, value);
   }

   /**
    * @return primary, secondary or tertiary
    */
   public String getEdition() {
      return get("edition", "primary");
   }

   /**
    * @return the features named, comma separated, under {@code features}
    */
   public Set<Feature> getFeatures() {
      Set<Feature> features = EnumSet.noneOf(Feature.class);
      // Blank entries such as the middle of "a,,b" are skipped.
      for (String name : get("features", "").split(",")) {
         if (!name.isBlank()) {
            // An unknown name throws IllegalArgumentException from valueOf.
            features.add(Feature.valueOf(name.trim()));
         }
      }
      return features;
   }

   public String getDatabaseUrl() {
      // Default: an H2 database file named zensus in the application folder.
      return get("database.url", "jdbc:h2:" + new File(APPLICATION_FOLDER, "zensus").getAbsolutePath());
   }

   /**
    * @return whether one INSERT writes many rows
    */
   public boolean useMultiRowInsert() {
      return Boolean.parseBoolean(get("database.multirowinsert", "true"));
   }

   /**
    * @return the most parameters one statement may have
    */
   public int getMaxParameters() {
      // A value that is not a number throws NumberFormatException.
      return Integer.parseInt(get("database.maxparameters", "1000"));
   }

   /**
    * @return the folder for fonts, logos and other data files
    */
   public File getDataFolder() {
      return new File(get("data.folder", new File(APPLICATION_FOLDER, "data").getPath()));
   }
}
