package de.blubbsoft.zensus.model;

import SourceFile.AnswerStore;

/**
 * A question of a questionnaire: its database id, its identifier and its possible answers.
 */
public class Frage {
   private final int localId;

   private final String id;

   private boolean mandatory;

   private AnswerStore answerStore;

   /**
    * @param localId the key of the question's rows in the database
    * @param id      the question's identifier
    */
   public Frage(int localId, String id) {
      this.localId = localId;
      this.id = id;
   }

   public int getLocalId() {
      return localId;
   }

   public String getId() {
      return id;
   }

   public boolean isMandatory() {
      return mandatory;
   }

   public void setMandatory(boolean mandatory) {
      this.mandatory = mandatory;
   }

   /**
    * @return the question's possible answers, made on first use
    */
   public AnswerStore getAnswerStore() {
      if (answerStore == null) {
         answerStore = new AnswerStore(this);
      }
      return answerStore;
   }

   /**
    * @return the answer text as shown: without surrounding blanks, and marked with "*" when the question
    *         must be answered
    */
   public static String formatAnswer(boolean mandatory, String answer) {
      return mandatory ? answer.strip() + " *" : answer.strip();
   }
}
