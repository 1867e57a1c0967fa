package SourceFile;

import de.blubbsoft.common.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * The placement of an image per language, {@code "width,height"} in percent of the page's text
 * width, kept per context ({@link Preferences}).
 */
class ImageSettings {
   private final Context context;

   private final String key;

   /**
    * Placements set here but not yet stored. They take precedence over the kept values.
    */
   private final Map<Language, String> placements = new HashMap<>();

   ImageSettings(Context context, String key) {
      this.context = context;
      this.key = key;
   }

   /**
    * @return the placement set or kept for the language, or null
    */
   String getPlacement(Language language) {
      String placement = placements.get(language);
      // A language not set here falls back to the kept value, or null if there is none.
      return placement != null ? placement : new Preferences(name(language)).get(context);
   }

   void setPlacement(Language language, String placement) {
      placements.put(language, placement);
   }

   /**
    * Keeps the placements set.
    */
   void store() {
      // Only languages set here are written; the others keep their stored values.
      placements.forEach((language, placement) -> new Preferences(name(language)).set(context, placement));
   }

   private String name(Language language) {
      // One name per language: <key>.placement.<two-letter code>.
      return key + ".placement." + language.getTwoLetterCode();
   }
}
