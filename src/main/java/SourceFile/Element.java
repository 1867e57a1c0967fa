package SourceFile;

/**
 * One entry of a survey's questionnaire: a text block, an open question (group) or a question.
 */
public abstract class Element {

   /**
    * @return true for an open question, whose answers are texts
    */
   public boolean isGroup() {
      // The base is neither a group nor a question; subclasses override one of the two.
      return false;
   }

   /**
    * @return true for a question with answer values
    */
   public boolean isQuestion() {
      return false;
   }
}
