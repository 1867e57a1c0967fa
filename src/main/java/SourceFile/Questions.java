package SourceFile;

import de.blubbsoft.zensus.model.Frage;

/**
 * Helpers for questions.
 */
public final class Questions {
   private Questions() {
   }

   /**
    * @return the label a question is known by outside the program: its external id
    */
   public static String getLabel(Frage frage) {
      // The external id, not any internal one, is the label used.
      return frage.getExternalId();
   }
}
