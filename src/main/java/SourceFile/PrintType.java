package SourceFile;

/**
 * What an exam print shows.
 */
enum PrintType {
   /** every question with its answers and points, the right answers marked */
   SAMPLE_SOLUTION("Musterl\u00f6sung");

   /** the title a print of this type has until another one is given */
   final String defaultTitle;

   PrintType(String defaultTitle) {
      this.defaultTitle = defaultTitle;
   }
}
