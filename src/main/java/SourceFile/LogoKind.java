package SourceFile;

/**
 * Where a logo is shown.
 */
enum LogoKind {
   /** on printed pages and PDF files */
   PAPER_LOGO("Das Logo erscheint auf gedruckten Seiten und PDF-Dateien");

   /**
    * Says where this kind of logo appears.
    */
   final String description;

   LogoKind(String description) {
      this.description = description;
   }
}
