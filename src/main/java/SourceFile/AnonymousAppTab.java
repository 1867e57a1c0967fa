package SourceFile;

/**
 * Tab "Anonyme Teilnahme"; its work lies outside this program's sample, so it shows its description.
 */
class AnonymousAppTab extends TabPanel {
   AnonymousAppTab() {
      // Only the title and description are set; this class builds no content.
      super("Anonyme Teilnahme", "Zugang f\u00fcr anonyme Teilnehmer ohne Gruppen");
   }
}
