/*
 * Tests AnswerStore against a real database: each test saves through one store and checks through
 * a new store for the same question id, so values must come back from the tables rather than from
 * memory. Before each test the program is restarted on one named H2 in-memory database that stays
 * open for the whole run, so rows from earlier tests remain and each test uses question ids of its
 * own. The column helper reads the stored rows with plain SQL.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.Initializer;
import de.blubbsoft.zensus.model.Frage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class AnswerStoreTest {
   private static final Language DE = Language.CANONICAL_LANGUAGE;
   private static final Language EN = Language.getLanguage("en");

   @BeforeEach
   void openDatabase() {
      Properties p = new Properties();
      // DB_CLOSE_DELAY=-1 keeps the database alive after its last connection closes, so each
      // restart reuses the same tables and rows.
      p.setProperty("database.url", "jdbc:h2:mem:answerstore;DB_CLOSE_DELAY=-1");
      p.setProperty("permutations", "true");
      Initializer.start(new Settings(p));
   }

   /**
    * Each call makes a new Frage, and its getAnswerStore builds a fresh store, so nothing is
    * shared with an earlier store of the same id.
    */
   private static AnswerStore store(int id) {
      return new Frage(id, "F" + id).getAnswerStore();
   }

   /**
    * Runs sql with id as its only parameter and collects the column aliased v. DbStatement reports
    * errors through hasFailed instead of throwing, so the assertion is what catches a broken
    * query.
    */
   private static List<String> column(String sql, int id) {
      List<String> values = new ArrayList<>();
      try (DbStatement ps = Database.get().prepare(sql)) {
         ps.setInt(1, id);
         QueryResult rows = ps.executeQuery();
         while (rows.next()) {
            values.add(rows.getString("v"));
         }
         assertFalse(ps.hasFailed());
      }
      return values;
   }

   @Test
   void normalAnswersWithTranslationsAndWeightsSurviveSaveAndLoad() {
      AnswerStore s = store(1);
      s.setNormalAnswers(List.of("Ja", "Nein", "Egal"), Map.of(EN, List.of("Yes", "No", "Whatever")), List.of(2, 0, 1));
      s.setExternalId("Nein", "N");
      assertTrue(s.save());

      // A new store, so the checks below see what save wrote.
      AnswerStore t = store(1);
      assertEquals(List.of("Ja", "Nein", "Egal"), t.getAnswers(AnswerType.NORMAL, DE));
      assertEquals(List.of("Yes", "No", "Whatever"), t.getAnswers(AnswerType.NORMAL, EN));
      assertEquals(List.of(2, 0, 1), t.getWeights());
      assertEquals("N", t.getExternalId("Nein"));
      assertNull(t.getExternalId("Ja"));
      t.disableGroup(AnswerType.ENTER_OTHER);
      assertEquals(Set.of(DE, EN), t.getLanguages());
      int normal = AnswerType.NORMAL.getCode();
      // There is one row per answer and language. A translation shares its canonical answer's
      // reihenfolge, and ORDER BY antwort puts the German text first in each pair, e.g. Nein
      // before No because e sorts before o.
      assertEquals(List.of("Ja " + normal + " de", "Yes " + normal + " en", "Nein " + normal + " de",
            "No " + normal + " en", "Egal " + normal + " de", "Whatever " + normal + " en"),
            column("SELECT antwort || ' ' || type || ' ' || lang v FROM istmoeglich WHERE frageid=? ORDER BY reihenfolge, antwort", 1));

      // After delete, a new store finds no normal answers.
      assertTrue(t.delete());
      assertTrue(store(1).getAnswers(AnswerType.NORMAL, DE).isEmpty());
   }

   @Test
   void otherAndRefuseAnswersHaveTheirOrderNumbers() {
      AnswerStore s = store(2);
      s.setNormalAnswers(List.of("A", "B"), null, null);
      s.setOtherAnswers(List.of("Sonstiges"), null);
      s.setRefuseAnswers(Map.of(DE, List.of("Weiß nicht", "Keine Angabe")));
      assertTrue(s.save());

      AnswerStore t = store(2);
      // Refuse answers get -99, -98 in their order, normal answers 1 and 2, and the other answer
      // follows them as 3.
      Map<String, Integer> numbers = Map.of("Weiß nicht", -99, "Keine Angabe", -98, "A", 1, "B", 2, "Sonstiges", 3);
      numbers.forEach((answer, number) -> {
         assertEquals(number, t.getNumber(answer, DE));
         assertEquals(answer, t.getAnswerByNumber(number, DE));
      });
      // Text or a number outside the stored answers throws rather than returning null; 4 is one
      // past the other answer.
      assertThrows(InvalidAnswerException.class, () -> t.getNumber("C", DE));
      assertThrows(InvalidAnswerException.class, () -> t.getAnswerByNumber(4, DE));

      // new other answers replace the stored ones
      t.setOtherAnswers(List.of("Anderes"), Map.of(EN, List.of("Something else")));
      assertTrue(t.save());
      assertEquals(List.of("Anderes"), store(2).getAnswers(AnswerType.ENTER_OTHER, DE));
      assertEquals(List.of("Something else"), store(2).getAnswers(AnswerType.ENTER_OTHER, EN));
   }

   @Test
   void missingTranslationLoadsAsEmptyInCanonicalOrder() {
      AnswerStore s = store(3);
      s.setNormalAnswers(List.of("Rot", "Grün", "Blau"), Map.of(EN, List.of("Red", "", "Blue")), null);
      assertTrue(s.save());
      // The empty translation keeps its place, so English index 1 still lines up with Grün.
      assertEquals(List.of("Red", "", "Blue"), store(3).getAnswers(AnswerType.NORMAL, EN));
   }

   @Test
   void multiRowInsertStoresEveryRowOnce() {
      Settings settings = Initializer.getSettings();
      // 21 parameters make batches of 3 rows: 2 full and 1 left, exactly 2 full, less than one, no batching
      Object[][] cases = { { "true", 7 }, { "true", 6 }, { "true", 2 }, { "false", 7 } };
      settings.set("database.maxparameters", "21");
      for (int c = 0; c < cases.length; c++) {
         settings.set("database.multirowinsert", (String) cases[c][0]);
         List<String> answers = new ArrayList<>();
         for (int i = 1; i <= (Integer) cases[c][1]; i++) {
            answers.add("Antwort " + i);
         }
         // One question id per case, 40 to 43, so the rows of the cases never mix in the check.
         int id = 40 + c;
         AnswerStore s = store(id);
         s.setNormalAnswers(answers, null, null);
         assertTrue(s.save());
         // The rows are ordered by reihenfolge, so a repeated or lost row in any batch would
         // change the list.
         assertEquals(answers, column("SELECT antwort v FROM istmoeglich WHERE frageid=? ORDER BY reihenfolge", id));
      }
   }

   @Test
   void longAnswerTextsAreCutOnSave() {
      AnswerStore s = store(5);
      s.setNormalAnswers(List.of("x".repeat(4100), "kurz"), null, null);
      assertTrue(s.save());
      // The 4100-character text comes back as its first 4000 characters; the short one is
      // unchanged.
      assertEquals(List.of("x".repeat(4000), "kurz"), store(5).getAnswers(AnswerType.NORMAL, DE));
   }

   @Test
   void permutationsAreKeptPerEvent() {
      AnswerStore s = store(6);
      // No save is called: setPermutation alone must put the order in the database, because t
      // below is a new store.
      s.setPermutation(Event.forId(1), List.of("B", "A"));
      s.setPermutation(Event.forId(2), List.of("A", "C", "B"));
      // A second order for event 1 replaces the first, even though it has a different length.
      s.setPermutation(Event.forId(1), List.of("C", "A", "B"));

      AnswerStore t = store(6);
      assertEquals(List.of("C", "A", "B"), t.getPermutation(Event.forId(1)));
      assertEquals(List.of("A", "C", "B"), t.getPermutation(Event.forId(2)));
      // An event without an order gives null, not an empty list.
      assertNull(t.getPermutation(Event.forId(3)));
   }

   @Test
   void loadForQuestionsFillsTheStoresFromOneQuery() {
      Map<Integer, Frage> questions = new HashMap<>();
      for (int id = 70; id <= 72; id++) {
         questions.put(id, new Frage(id, "F" + id));
      }
      AnswerStore s70 = store(70);
      s70.setNormalAnswers(List.of("Ja", "Nein"), null, List.of(1, 0));
      assertTrue(s70.save());
      AnswerStore s71 = store(71);
      s71.setNormalAnswers(List.of("Oft"), Map.of(EN, List.of("Often")), null);
      assertTrue(s71.save());

      List<String> progress = new ArrayList<>();
      // One call fills the stores of all three ids, each one got through the function, and reports
      // progress through the callback.
      AnswerStore.loadForQuestions(Set.of(70, 71, 72), id -> questions.get(id).getAnswerStore(),
            (level, value, max, text) -> progress.add(value + "/" + max + " " + text), 0, 1, 0, 3);
      // Rows deleted now would still be read by a store that had not been loaded.
      try (DbStatement ps = Database.get().prepare("DELETE FROM istmoeglich")) {
         ps.executeUpdate();
      }
      assertEquals(List.of("Ja", "Nein"), questions.get(70).getAnswerStore().getAnswers(AnswerType.NORMAL, DE));
      assertEquals(List.of(1, 0), questions.get(70).getAnswerStore().getWeights());
      assertEquals(List.of("Often"), questions.get(71).getAnswerStore().getAnswers(AnswerType.NORMAL, EN));
      assertTrue(questions.get(72).getAnswerStore().getAnswers(AnswerType.NORMAL, DE).isEmpty());
      // The progress count ends at 3 of the 3 ids.
      assertEquals("3/3 Lade Antworten zu Frage 3 von 3", progress.getLast());
   }

   @Test
   void failedStatementIsReportedAndRolledBack() {
      try (DbStatement ps = Database.get().prepare("INSERT INTO answerpermu VALUES (?,?,?,?)")) {
         ps.setInt(1, 9);
         ps.setInt(2, 1);
         ps.setString(3, "A");
         ps.setInt(4, 1);
         ps.executeUpdate();
         ps.setString(3, null);
         // This update is expected to fail with null as the third value.
         ps.executeUpdate();
         assertTrue(ps.hasFailed());
      }
      // The first insert had succeeded but is gone too, so a failure rolls back the statement's
      // earlier work.
      assertTrue(column("SELECT antwort v FROM answerpermu WHERE frageid=?", 9).isEmpty());
      try (DbStatement ps = Database.get().prepare("SELECT * FROM nirgends")) {
         // A query on a missing table yields an empty result and sets hasFailed rather than
         // throwing.
         assertFalse(ps.executeQuery().next());
         assertTrue(ps.hasFailed());
      }
   }
}
