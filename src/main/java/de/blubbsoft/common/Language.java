package de.blubbsoft.common;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A language of questionnaire texts, known by its two-letter code. The canonical language holds the
 * texts a questionnaire is written in; all others are translations of it.
 */
public final class Language {
   /**
    * One instance per lowercased code, so equals is identity and each language can serve as a map
    * key. The map is concurrent because getLanguage may be called from any thread.
    */
   private static final Map<String, Language> LANGUAGES = new ConcurrentHashMap<>();

   /**
    * This must stay below LANGUAGES: static fields initialise in order, and the map has to exist
    * before this call.
    */
   public static final Language CANONICAL_LANGUAGE = getLanguage("de");

   private final String code;

   private Language(String code) {
      this.code = code;
   }

   /**
    * @param code two-letter code, any case
    * @return the one language with that code
    */
   public static Language getLanguage(String code) {
      // Lowercasing with Locale.ROOT makes "DE" and "de" give the same instance under any default
      // locale. A null code throws NullPointerException.
      return LANGUAGES.computeIfAbsent(code.toLowerCase(Locale.ROOT), Language::new);
   }

   /**
    * @return the language texts are shown in when no other is asked for
    */
   public static Language getDefaultLanguage() {
      return CANONICAL_LANGUAGE;
   }

   public String getTwoLetterCode() {
      return code;
   }

   public String getDisplayName() {
      return Locale.forLanguageTag(code).getDisplayLanguage(Locale.GERMAN);
   }

   @Override
   public String toString() {
      return code;
   }
}
