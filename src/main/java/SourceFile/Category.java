package SourceFile;

import java.util.HashMap;
import java.util.Map;

/**
 * A named category of a questionnaire, tied to one group. Each of its positions is an order of the
 * group's questions, given as their external ids, with the labels the questions carry in that order.
 */
public class Category {
   private final String name;

   private final Group group;

   private final Map<Integer, String[]> externalIds = new HashMap<>();

   private final Map<Integer, String[]> labels = new HashMap<>();

   /**
    * Makes the category the group's category.
    */
   public Category(String name, Group group) {
      this.name = name;
      this.group = group;
      // Runs last, after the fields are set, because the group receives this category while it is
      // still being built.
      group.setCategory(this);
   }

   /**
    * @param externalIds the questions' external ids in the position's order
    * @param labels the label of each of those questions, index by index
    */
   public void setPosition(int position, String[] externalIds, String[] labels) {
      // The arrays are kept as given, not copied, and must match index by index; setting a
      // position again replaces both.
      this.externalIds.put(position, externalIds);
      this.labels.put(position, labels);
   }

   /**
    * Null for a position that was never set.
    */
   public String[] getExternalIds(Integer position) {
      return externalIds.get(position);
   }

   /**
    * Null for a position that was never set.
    */
   public String[] getLabels(Integer position) {
      return labels.get(position);
   }

   public Group getGroup() {
      return group;
   }

   public String getName() {
      return name;
   }
}
