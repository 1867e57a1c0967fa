package de.blubbsoft.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Small string helpers used all over the program.
 */
public final class Stuff {
   private static final Logger logger = Logger.getLogger(Stuff.class.getName());

   private Stuff() {
   }

   /**
    * @return true for null, "" or only whitespace
    */
   public static boolean isBlank(String s) {
      return s == null || s.isBlank();
   }

   /**
    * @return true for null or ""
    */
   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   /**
    * @param trim whether whitespace alone counts as empty
    */
   public static boolean isEmpty(String s, boolean trim) {
      return trim ? isBlank(s) : isEmpty(s);
   }

   /**
    * @param trim whether whitespace alone counts as blank
    */
   public static boolean isBlank(String s, boolean trim) {
      return trim ? isBlank(s) : isEmpty(s);
   }

   /**
    * @return s cut to max characters, with the suffix (null for none) added when it was cut
    */
   public static String truncate(String s, int max, String suffix) {
      if (s.length() <= max) {
         return s;
      }
      return s.substring(0, max) + (suffix == null ? "" : suffix);
   }

   /**
    * @return s shortened to max characters, ending in "..." when it was shortened
    */
   public static String abbreviate(String s, int max) {
      return StringUtils.abbreviate(s, max);
   }

   /**
    * Copies what the web address gives into the file.
    *
    * @return false when it could not be read or written (logged)
    */
   public static boolean download(String url, File target) {
      try (InputStream in = URI.create(url).toURL().openStream()) {
         Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return true;
      } catch (IOException e) {
         logger.warning("download of " + url + " failed: " + e);
         return false;
      }
   }
}
