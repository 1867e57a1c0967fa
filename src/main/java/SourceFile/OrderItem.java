package SourceFile;

import de.blubbsoft.zensus.model.Frage;

/**
 * One entry of a group's order: a question or a nested group, with its slot in the group.
 */
public class OrderItem {
   private final Frage question;

   private final Group group;

   /**
    * An Integer rather than an int, so an entry in a new order can leave it null.
    */
   private final Integer index;

   /**
    * An entry for a question in a new order, without a slot.
    */
   public OrderItem(Frage question) {
      // A new order has no slots yet, so the index stays null and the entry holds no group.
      this(question, null, null);
   }

   OrderItem(Frage question, Group group, Integer index) {
      this.question = question;
      this.group = group;
      this.index = index;
   }

   /**
    * @return the question, or null for a nested group
    */
   public Frage getQuestion() {
      return question;
   }

   /**
    * @return the nested group, or null for a question
    */
   public Group getGroup() {
      return group;
   }

   /**
    * @return the slot in the group (from 1; labels take slots too), or null in a new order
    */
   public Integer getIndex() {
      return index;
   }
}
