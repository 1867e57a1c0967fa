package SourceFile;

/**
 * Factory for the common parts of dialogs and tabs.
 */
public final class Dialogs {
   private Dialogs() {
   }

   /**
    * @return a tab group that draws as a separator
    */
   public static TabPanel[] createSeparator() {
      return new TabPanel[0];
   }
}
