package SourceFile;

/**
 * Tab "Portal-Uploads"; its work lies outside this program's sample, so it shows its description.
 */
class PortalUploadsTab extends TabPanel {
   /**
    * The tab has no content of its own; these two texts are all it gives.
    */
   PortalUploadsTab() {
      super("Portal-Uploads", "Aus dem Online-Portal hochgeladene Handschriftbilder");
   }
}
