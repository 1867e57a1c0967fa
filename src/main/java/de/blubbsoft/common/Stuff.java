package de.blubbsoft.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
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
    * @param trim whether whitespace alone counts as blank
    */
   public static boolean isBlank(String s, boolean trim) {
      return trim ? isBlank(s) : isEmpty(s);
   }

   /**
    * @return the whole number in s (surrounding whitespace allowed), null when there is none
    */
   public static Integer parseInteger(String s) {
      if (s == null) {
         return null;
      }
      try {
         // Out-of-range values such as "2147483648" throw NumberFormatException and so also give
         // null. A leading "+" is accepted.
         return Integer.valueOf(s.trim());
      } catch (NumberFormatException e) {
         return null;
      }
   }

   /**
    * Splits a CSV line. A field starting with the quote is read up to the closing quote, with a
    * doubled quote standing for one; separators inside it are kept. Empty fields are kept, also at
    * the end; an empty line gives no field.
    */
   public static String[] splitCsvLine(String line, char separator, char quote) {
      // An empty line gives zero fields rather than one empty field.
      if (line.isEmpty()) {
         return new String[0];
      }
      List<String> fields = new ArrayList<>();
      StringBuilder field = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (quoted) {
            if (c != quote) {
               field.append(c);
            } else if (i + 1 < line.length() && line.charAt(i + 1) == quote) {
               field.append(quote);
               i++;
            } else {
               // The closing quote only ends quoting; any following characters join the same
               // field. Example: "a"b gives ab.
               quoted = false;
            }
         } else if (c == quote && field.isEmpty()) {
            quoted = true;
         } else if (c == separator) {
            fields.add(field.toString());
            field.setLength(0);
         } else {
            field.append(c);
         }
      }
      // The last field is always added, so "a," gives ["a", ""].
      fields.add(field.toString());
      return fields.toArray(new String[0]);
   }

   /**
    * @return s without surrounding whitespace; null stays null
    */
   public static String strip(String s) {
      return s == null ? null : s.strip();
   }

   /**
    * @return s with each run of whitespace made one blank, without surrounding whitespace
    */
   public static String normalizeSpace(String s) {
      // A null s throws NullPointerException, unlike strip. strip removes all Unicode whitespace,
      // while \s matches only ASCII whitespace inside the text.
      return s.strip().replaceAll("\\s+", " ");
   }

   /**
    * @return s cut to max characters, with the suffix (null for none) added when it was cut
    */
   public static String truncate(String s, int max, String suffix) {
      // The result can be longer than max by the suffix length. Example: ("abcdef", 3, "…") gives
      // "abc…". A negative max throws once s is non-empty.
      if (s.length() <= max) {
         return s;
      }
      return s.substring(0, max) + (suffix == null ? "" : suffix);
   }

   /**
    * @return s shortened to max characters, ending in "..." when it was shortened
    */
   public static String abbreviate(String s, int max) {
      // null and "" come back unchanged. For any other s, a max below 4 throws
      // IllegalArgumentException. Example: ("abcdefg", 6) gives "abc...".
      return StringUtils.abbreviate(s, max);
   }

   /**
    * Copies what the web address gives into the file.
    *
    * @return false when it could not be read or written (logged)
    */
   public static boolean download(String url, File target) {
      // A malformed address makes URI.create throw IllegalArgumentException; this escapes instead
      // of returning false.
      try (InputStream in = URI.create(url).toURL().openStream()) {
         // REPLACE_EXISTING overwrites an existing file. Without it Files.copy throws
         // FileAlreadyExistsException.
         Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         return true;
      } catch (IOException e) {
         logger.warning("download of " + url + " failed: " + e);
         return false;
      }
   }
}
