package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.model.Frage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A group of a questionnaire: questions, nested groups and labels (texts between them), each in a
 * slot numbered from 1. A label carries the languages it is shown in per scope and may be the target
 * of a filter.
 */
public class Group {
   /** What a group stands for. */
   public enum Type {
      PAGE_BLOCK, QUESTION_BLOCK, OTHER
   }

   private final Group parent;

   private final Type type;

   private Category category;

   private final List<OrderItem> items = new ArrayList<>();

   private final Map<Scope, SortedMap<Integer, Set<Language>>> languageMaps = new EnumMap<>(Scope.class);

   private final HashMap<Integer, Integer> filterIndexes = new HashMap<>();

   private int slots;

   /**
    * @param parent the group this one is the next entry of, or null for a top group
    */
   public Group(Group parent, Type type) {
      this.parent = parent;
      this.type = type;
      if (parent != null) {
         // The nested group takes the parent's next slot. That counter is shared with the parent's
         // questions and labels, so slots follow creation order.
         parent.items.add(new OrderItem(null, this, ++parent.slots));
      }
   }

   /**
    * Adds a question in the next slot.
    */
   public void add(Frage frage) {
      items.add(new OrderItem(frage, null, ++slots));
   }

   /**
    * Adds a label in the next slot.
    *
    * @param filter the filter value that points at the label, or null
    */
   public void addLabel(Scope scope, Set<Language> languages, Integer filter) {
      // A label takes a slot but no item, so the item slots can have gaps. The slot counter is
      // shared across all scopes.
      languageMaps.computeIfAbsent(scope, s -> new TreeMap<>()).put(++slots, languages);
      if (filter != null) {
         // Keyed by the slot the label has just taken.
         filterIndexes.put(slots, filter);
      }
   }

   public Group getParent() {
      return parent;
   }

   public boolean isPageBlock() {
      return type == Type.PAGE_BLOCK;
   }

   public boolean isQuestionBlock() {
      return type == Type.QUESTION_BLOCK;
   }

   /**
    * @return the group's category, or null
    */
   public Category getCategory() {
      return category;
   }

   void setCategory(Category category) {
      this.category = category;
   }

   /**
    * @return the questions and nested groups in slot order
    */
   public List<OrderItem> getItems() {
      // This is the list itself, not a copy; changes to it change the group.
      return items;
   }

   /**
    * @return the labels' slots and their languages in that scope
    */
   public SortedMap<Integer, Set<Language>> getLanguageMap(Scope scope) {
      // A scope with no labels gives a new empty map on each call. Changes to that map are not
      // kept.
      return languageMaps.getOrDefault(scope, new TreeMap<>());
   }

   /**
    * @return the labels' slots and the filter values that point at them
    */
   public HashMap<Integer, Integer> getFilterIndexes() {
      return filterIndexes;
   }
}
