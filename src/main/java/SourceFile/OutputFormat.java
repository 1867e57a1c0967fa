package SourceFile;

/**
 * File formats a generator writes.
 */
enum OutputFormat {
   /**
    * The only format written.
    */
   PDF
}
