package SourceFile;

/**
 * Names of the values kept for a project's context ({@link Preferences}).
 */
final class SettingKeys {
   /** the text above the result announcement's table */
   static final String announcementIntroText = "announcement.introText";

   /** whether the result announcement shows its logo */
   static final String useAnnouncementLogo = "announcement.useLogo";

   /** the key of the result announcement's logo image */
   static final String announcementLogo = "klaus.aushangLogo";

   /**
    * No instances; the class only holds key names.
    */
   private SettingKeys() {
   }
}
