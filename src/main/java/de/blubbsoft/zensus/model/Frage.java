package de.blubbsoft.zensus.model;

import SourceFile.AnswerStore;
import SourceFile.Kind;
import de.blubbsoft.common.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * A question of a questionnaire: its database id, its identifier, its possible answers, its kind, its
 * external id, its text per language and the filter roles it plays in its block.
 */
public class Frage {
   /**
    * localId keys the database rows, while id is the identifier shown. Both are fixed for the
    * object's life.
    */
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
      // The store is made on the first call and kept. Later calls return the same store, including
      // one filled by AnswerStore.loadForQuestions.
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
      // Example: (true, " Ja ") gives "Ja *". A null answer throws.
      return mandatory ? answer.strip() + " *" : answer.strip();
   }

   private Kind kind = Kind.getDefault();

   private String externalId;

   /**
    * Keys are interned Language instances, so each code has at most one text. A later setText for
    * the same language replaces the earlier one.
    */
   private final Map<Language, String> texts = new HashMap<>();

   /**
    * The three filter flags are independent; nothing here keeps them exclusive.
    */
   private boolean leadingFilter;

   private boolean pairedFilter;

   private boolean followingFilter;

   public Kind getKind() {
      return kind;
   }

   public void setKind(Kind kind) {
      this.kind = kind;
   }

   /**
    * @return the id the question is known by outside the program, or null
    */
   public String getExternalId() {
      return externalId;
   }

   public void setExternalId(String externalId) {
      this.externalId = externalId;
   }

   /**
    * @return the text in that language, or null when it has none
    */
   public String getText(Language language) {
      return texts.get(language);
   }

   public void setText(Language language, String text) {
      texts.put(language, text);
   }

   /**
    * @return whether the question opens its block as a filter
    */
   public boolean isLeadingFilter() {
      return leadingFilter;
   }

   public void setLeadingFilter(boolean leadingFilter) {
      this.leadingFilter = leadingFilter;
   }

   /**
    * @return whether the question is one of a pair of filters around its block
    */
   public boolean isPairedFilter() {
      return pairedFilter;
   }

   public void setPairedFilter(boolean pairedFilter) {
      this.pairedFilter = pairedFilter;
   }

   /**
    * @return whether the question is a filter that follows the leading one
    */
   public boolean isFollowingFilter() {
      return followingFilter;
   }

   public void setFollowingFilter(boolean followingFilter) {
      this.followingFilter = followingFilter;
   }
}
