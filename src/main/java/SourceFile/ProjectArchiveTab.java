package SourceFile;

/**
 * Tab "Projekte archivieren"; its work lies outside this program's sample, so it shows its description.
 */
class ProjectArchiveTab extends TabPanel {
   ProjectArchiveTab() {
      super("Projekte archivieren", "Abgeschlossene Projekte archivieren");
   }
}
