package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.model.Frage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Puts the questions of a questionnaire into a new order: {@link #reorder(Group)} walks the groups
 * depth first, lets {@link #collectItems} order each group's entries and {@link #filterQuestion}
 * drop questions. The defaults keep every question and every label where it is.
 */
public abstract class BaseReorderer {
   private final boolean filtered;

   /**
    * @param filtered whether the walk passes questions through {@link #filterQuestion}
    */
   protected BaseReorderer(final boolean filtered) {
      // When false, filterQuestion is never called and every question is kept.
      this.filtered = filtered;
   }

   /**
    * @return the questions of the group and its nested groups in their new order
    */
   public List<Frage> reorder(final Group questionnaire) {
      final List<Frage> result = new ArrayList<>();
      // The top group has no slot in a parent, so its index is null.
      walk(questionnaire, null, result);
      return result;
   }

   private void walk(final Group group, final Integer index, final List<Frage> result) {
      // A copy, so collectItems can reorder without changing the group's own list.
      final List<OrderItem> items = new ArrayList<>(group.getItems());
      collectItems(group, items, index);
      // Each group gets its own filter context; nested groups make their own when walked.
      final FilterContext filterContext = new FilterContext(group);
      for (final OrderItem item : items) {
         final Frage frage = item.getQuestion();
         // An item without a question is a nested group. Its questions are inserted at that item's
         // place, depth first, and the group itself is never filtered.
         if (frage == null) {
            walk(item.getGroup(), item.getIndex(), result);
         } else if (!filtered || filterQuestion(frage, filterContext)) {
            result.add(frage);
         }
      }
   }

   /**
    * @return whether the question stays; by default every one does
    */
   public boolean filterQuestion(final Frage frage, final FilterContext filterContext) {
      return true;
   }

   /**
    * Orders a group's entries in place.
    *
    * @param items the group's entries in their given order
    * @param index the group's slot in its parent, null for the walked top group
    */
   public abstract void collectItems(Group group, List<OrderItem> items, Integer index);

   /**
    * @return the new slot of each label in that scope and its languages; by default the group's own
    */
   public SortedMap<Integer, Set<Language>> getLanguageIndexes(final Group group, final Scope scope) {
      // The TreeMap copy sorts the slots and leaves the group's own map untouched by callers.
      return new TreeMap<>(group.getLanguageMap(scope));
   }

   /**
    * @return the new slot of each filtered label and its filter value
    */
   public abstract HashMap<Integer, Integer> remapIndexes(Group group);

   public abstract boolean isFixedOrder();

   public abstract boolean isSplittable();

   public abstract ArrayList<Frage> reorderBlock(Category category);
}
