package SourceFile;

/**
 * What a questionnaire entry is.
 */
public enum Kind {
   /** a question that is answered */
   QUESTION,
   /** a text shown between questions, without answers */
   TEXT;

   /**
    * @return the kind of a plain question
    */
   public static Kind getDefault() {
      // A plain entry is a question, not a text.
      return QUESTION;
   }
}
