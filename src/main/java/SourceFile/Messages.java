package SourceFile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The program's texts, from {@code messages.properties}.
 */
public final class Messages {
   private static final Properties TEXTS = new Properties();

   static {
      // Read as UTF-8 instead of the ISO-8859-1 default of Properties.load(InputStream), so
      // umlauts come out right. A missing resource stops the class from loading.
      try (Reader in = new InputStreamReader(Messages.class.getResourceAsStream("/messages.properties"),
            StandardCharsets.UTF_8)) {
         TEXTS.load(in);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   private Messages() {
   }

   /**
    * @return the text, or {@code !key!} when there is none
    */
   public static String get(String key) {
      return get(key, false);
   }

   /**
    * @param optional whether a missing text gives "" instead of {@code !key!}
    */
   public static String get(String key, boolean optional) {
      String text = TEXTS.getProperty(key);
      if (text != null) {
         return text;
      }
      // The !key! marker makes a missing text visible where it is shown.
      return optional ? "" : "!" + key + "!";
   }

   /**
    * @return whether two texts, such as external ids, are the same; null matches nothing
    */
   public static boolean matches(String text, String other) {
      // Two nulls do not match: matches(null, null) is false.
      return text != null && text.equals(other);
   }
}
