package SourceFile;

/**
 * How a text block is shown.
 */
public enum HeadingLevel {
   /**
    * Ordered from the largest heading down to plain text.
    */
   FIRST_LEVEL_HEADING, SECOND_LEVEL_HEADING, NORMAL_TEXT
}
