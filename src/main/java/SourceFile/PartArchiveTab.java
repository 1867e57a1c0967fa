package SourceFile;

/**
 * Tab for the archive of a project's parts; its work lies outside this program's sample, so it shows
 * its description.
 */
class PartArchiveTab extends TabPanel {
   /**
    * @param archive true to archive parts, false to restore archived ones
    */
   PartArchiveTab(boolean archive) {
      // The one flag picks both the menu text and the tooltip, so they always name the same
      // direction.
      super(archive ? "Teilbereiche archivieren" : "Teilbereiche wiederherstellen",
            archive ? "Abgeschlossene Teilbereiche archivieren" : "Archivierte Teilbereiche wiederherstellen");
   }
}
