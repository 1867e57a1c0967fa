/*
 * Checks how QuestionnaireReorderer turns a tree of groups into the order in which questions are
 * asked, and how it maps label indexes to filter numbers. Helpers add questions and labels
 * straight into groups. The tests compare the order that reorder returns, the ids that
 * getExternalId gives, and the one-based index maps from getLanguageIndexes and remapIndexes.
 * Blocks are first ordered by their filter flags, then by category positions set through
 * setPositions, where each call replaces the previous map.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.model.Frage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class QuestionnaireReordererTest {
   /**
    * Labels are added for the canonical language only.
    */
   private static final Set<Language> DE = Set.of(Language.CANONICAL_LANGUAGE);

   private static Frage question(Group group, String id) {
      // The given id serves as the question id, the external id and the text suffix, so lists of
      // ids read back in the order the questions appear.
      Frage frage = new Frage(0, id);
      frage.setExternalId(id);
      frage.setText(Language.getDefaultLanguage(), "Frage " + id);
      group.add(frage);
      return frage;
   }

   /**
    * Adds a label after the items already in the group, so its index depends on how many questions
    * and labels came before it.
    */
   private static void label(Group group, int filter) {
      group.addLabel(Scope.QUESTIONNAIRE, DE, filter);
   }

   private static List<String> ids(List<Frage> questions) {
      return questions.stream().map(Frage::getExternalId).toList();
   }

   @Test
   void blocksGetFiltersInPlaceOtherGroupsKeepTheirOrder() {
      // The root is no block, so b stays ahead of a even though a leads a filter.
      Group root = new Group(null, Group.Type.OTHER);
      new Category("Fragebogen", root);
      question(root, "b");
      question(root, "a").setLeadingFilter(true);
      Group page = new Group(root, Group.Type.PAGE_BLOCK);
      new Category("Seite", page);
      question(page, "o1");
      question(page, "f").setFollowingFilter(true);
      question(page, "p1").setPairedFilter(true);
      question(page, "l").setLeadingFilter(true);
      question(page, "o2");
      question(page, "p2").setPairedFilter(true);
      // Blank in the default language but filled in English; this question is expected nowhere in
      // the result.
      Frage untranslated = question(page, "p3");
      untranslated.setPairedFilter(true);
      untranslated.setText(Language.getDefaultLanguage(), " ");
      untranslated.setText(Language.getLanguage("en"), "Question");
      Frage text = question(page, "t");
      text.setKind(Kind.TEXT);

      QuestionnaireReorderer reorderer = new QuestionnaireReorderer(null);

      // In the page block the leading filter l comes first, then p1 and the following filter f,
      // then the plain o1, o2 and t, with p2 last. The untranslated p3 is left out.
      assertEquals(List.of("b", "a", "l", "p1", "f", "o1", "o2", "t", "p2"), ids(reorderer.reorder(root)));
      // The page's first item is still o1, not the l that leads the result, so the group's own
      // item list is not rearranged. A TEXT question has no external id.
      assertEquals("o1", reorderer.getExternalId(page.getItems().getFirst().getQuestion()));
      assertNull(reorderer.getExternalId(text));
   }

   @Test
   void categoriesFollowTheirPositions() {
      Group root = new Group(null, Group.Type.OTHER);
      Group placed = new Group(root, Group.Type.OTHER);
      Frage a = question(placed, "A");
      Frage b = question(placed, "B");
      Group nested = new Group(placed, Group.Type.QUESTION_BLOCK);
      Frage c = question(nested, "C");
      Category category = new Category("Kat", placed);
      // Position 1 lists C, X and A and renames them v1, vx and v2; B is not listed.
      category.setPosition(1, new String[] {"C", "X", "A"}, new String[] {"v1", "vx", "v2"});
      Group excluded = new Group(root, Group.Type.OTHER);
      question(excluded, "E");
      new Category("Aus", excluded);
      Group free = new Group(root, Group.Type.PAGE_BLOCK);
      Frage f2 = question(free, "F2");
      question(free, "F1").setLeadingFilter(true);
      new Category("Frei", free);
      List<String> logged = new ArrayList<>();
      Handler handler = new Handler() {
         @Override
         public void publish(LogRecord record) {
            logged.add(record.getMessage());
         }

         @Override
         public void flush() {
         }

         @Override
         public void close() {
         }
      };
      Logger logger = Logger.getLogger(QuestionnaireReorderer.class.getName());
      logger.addHandler(handler);
      try {
         // The predicate matches the category named Aus, so the group excluded and its question E
         // are left out.
         QuestionnaireReorderer reorderer = new QuestionnaireReorderer(cat -> cat.getName().equals("Aus"));
         reorderer.setPositions(Map.of(category, 1));

         // The placed group yields C, then A by position; B drops out, and X, which matches no
         // question, is logged instead. The page block free comes out as F2, F1.
         assertEquals(List.of("C", "A", "F2", "F1"), ids(reorderer.reorder(root)));
         assertEquals(List.of("unknown externalid X in cat Kat"), logged);
         // Questions named in the position take the value at the same place in its second array as
         // external id; the others keep their own.
         assertEquals("v1", reorderer.getExternalId(c));
         assertEquals("v2", reorderer.getExternalId(a));
         assertEquals("B", reorderer.getExternalId(b));
         assertEquals("F2", reorderer.getExternalId(f2));
      } finally {
         // The logger is shared by name across tests, so the handler is removed even when an
         // assertion fails.
         logger.removeHandler(handler);
      }
   }

   /** o, lead, label (filter 7), follow, label (filter 9) in a group of that type */
   private static Group filterLayout(Group.Type type) {
      Group group = new Group(null, type);
      new Category("Block", group);
      question(group, "o");
      question(group, "lead").setLeadingFilter(true);
      label(group, 7);
      question(group, "follow").setFollowingFilter(true);
      label(group, 9);
      return group;
   }

   @Test
   void indexesFollowTheBlockOrderWithoutPositions() {
      // in a block the layout becomes lead, label, follow, label, o
      Group block = filterLayout(Group.Type.QUESTION_BLOCK);
      QuestionnaireReorderer reorderer = new QuestionnaireReorderer(null);

      // Indexes count from 1 over questions and labels together: lead 1, label 2, follow 3, label
      // 4, o 5.
      assertEquals(Set.of(2, 4), reorderer.getLanguageIndexes(block, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(2, 7, 4, 9), reorderer.remapIndexes(block));
      // a group that is no block keeps its order and its indexes
      Group other = filterLayout(Group.Type.OTHER);
      // The unchanged order o 1, lead 2, label 3, follow 4, label 5 puts the labels at 3 and 5.
      assertEquals(Set.of(3, 5), reorderer.getLanguageIndexes(other, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(3, 7, 5, 9), reorderer.remapIndexes(other));

      // v1, label 51, v2 .. v15, label 52, v16: the keys 17 and 2 are taken in rising order
      Group longBlock = new Group(null, Group.Type.QUESTION_BLOCK);
      new Category("Lang", longBlock);
      for (int i = 1; i <= 16; i++) {
         question(longBlock, "v" + i);
         if (i == 1 || i == 15) {
            label(longBlock, i == 1 ? 51 : 52);
         }
      }
      // v1 is 1, the first label 2, v2 to v15 take 3 to 16, and the second label 17.
      assertEquals(Set.of(2, 17), reorderer.getLanguageIndexes(longBlock, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(2, 51, 17, 52), reorderer.remapIndexes(longBlock));
   }

   @Test
   void indexesFollowThePositions() {
      // a, label (filter 5), b, c, label (filter 6) in a nested group: labels stay behind their question
      Group root = new Group(null, Group.Type.OTHER);
      Group group = new Group(root, Group.Type.QUESTION_BLOCK);
      question(group, "a");
      label(group, 5);
      question(group, "b");
      question(group, "c");
      label(group, 6);
      Category category = new Category("Kat", group);
      category.setPosition(1, new String[] {"a", "b", "c"}, new String[] {"a", "b", "c"});
      category.setPosition(2, new String[] {"c", "a", "b"}, new String[] {"c", "a", "b"});
      // a, label (filter 3), b in a top group: the label goes before the question after it
      Group top = new Group(null, Group.Type.QUESTION_BLOCK);
      question(top, "a");
      label(top, 3);
      question(top, "b");
      Category topCategory = new Category("Oben", top);
      topCategory.setPosition(1, new String[] {"b", "a"}, new String[] {"b", "a"});
      QuestionnaireReorderer reorderer = new QuestionnaireReorderer(null);

      reorderer.setPositions(Map.of(category, 1, topCategory, 1));
      // Position 1 keeps a, b, c, so a is 1, label 5 sits at 2, b is 3, c is 4 and label 6 sits at
      // 5.
      assertEquals(Set.of(2, 5), reorderer.getLanguageIndexes(group, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(2, 5, 5, 6), reorderer.remapIndexes(group));
      // Top becomes label, b, a, so its only label sits at 1.
      assertEquals(Set.of(1), reorderer.getLanguageIndexes(top, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(1, 3), reorderer.remapIndexes(top));

      // The new map replaces the old one, so top no longer has a position.
      reorderer.setPositions(Map.of(category, 2));
      // Position 2 gives c 1, label 6 at 2, a 3, label 5 at 4 and b 5.
      assertEquals(Set.of(2, 4), reorderer.getLanguageIndexes(group, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(2, 6, 4, 5), reorderer.remapIndexes(group));
      // without a position the group keeps its own indexes
      assertEquals(Set.of(2), reorderer.getLanguageIndexes(top, Scope.QUESTIONNAIRE).keySet());
      assertEquals(Map.of(2, 3), reorderer.remapIndexes(top));

      // Reordering a single category's block on its own is refused with an exception.
      assertThrows(UnsupportedOperationException.class, () -> reorderer.reorderBlock(category));
   }
}
