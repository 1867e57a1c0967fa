/*
 * Builds survey zip files in memory from text entries, AES-encrypts them with CipherFactory's key
 * when asked, and checks what SurveyFileLoader.readSurveyFile makes of them. The main test reads
 * one survey that holds every item type, once in the version 1 format and once in the version 6
 * format. It then checks the metadata, elements, answer options, means, comparison values and raw
 * data table. The other tests check the version limit and the entries that must not be empty.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class SurveyFileLoaderTest {
   @TempDir
   Path dir;

   /** The entries of a survey file holding every item type; RANGE stands for a numeric range. */
   private static Map<String, String> entries(int version) {
      Map<String, String> files = new LinkedHashMap<>();
      // Read back as the survey's format version: 1 and 6 are read, while 7 is refused.
      files.put("version.txt", version + "\n");
      String definitions = """
            fr_1 -- Allgemeines
            Typ: Überschrift

            fr_2 -- Zur Veranstaltung
            Typ: Unterüberschrift

            fr_3 -- Bitte   beantworten Sie alle Fragen.
            Typ: Erläuterung

            fr_4 -- Was hat Ihnen gefallen?:
            Typ: Offene Frage

            fr_5 -- Wie verständlich war der Vortrag?
            Typ: Skalierte Frage
            Links: "sehr gut"
            Rechts: "schlecht"
            Optimalwert: Links
            1 -- sehr gut -- 1
            2 --  -- 2
            3 -- schlecht -- 3
            -99 -- keine Angabe -- 0

            fr_6 -- Wie war das Tempo?
            Typ: Skalierte Frage
            1 -- zu langsam -- 1
            2 -- gut -- 2
            3 -- zu schnell -- 3

            Optimalwert: Mitte
            -99 -- keine Angabe -- 0

            fr_7 -- Wie sind Sie angereist?
            Typ: Multiple-Choice Frage
            Scalefactor: 2
            1 -- Bahn -- 1
            2 -- Auto -- 2
            3 -- Sonstiges -- 3
            -99 -- keine Angabe -- 0

            fr_7_3_text
            Sonstiges
            Typ: Offene Frage

            fr_8 -- Welche Medien nutzen Sie?
            Typ: Multiple-Choice Frage, Mehrfachauswahl
            1 -- Buch -- 1
            2 -- Video -- 2
            -99 -- keine Angabe -- 0

            fr_9 -- Logo
            Typ: Bild

            fr_10 -- Wie viele Stunden lernen Sie?
            Typ: Zahlenwertfrage
            RANGE 0 10
            Verweigerungsantwort: keine Angabe

            fr_11 -- Wie alt sind Sie?
            Typ: Zahlenwertfrage ohne MW
            RANGE 18 20

            fr_12 -- Wie viel geben Sie aus?
            Typ: Formatierte Zahlenwertfrage
            Formatierung: 0,00 €
            RANGE 1 3

            fr_13 -- Wann waren Sie da?
            Typ: Datumsfrage
            Formatierung: TT.MM.JJJJ
            Minimum: 01.03.2024
            Maximum: 03.03.2024

            fr_14 -- Wann haben Sie begonnen?
            Typ: Datumsfrage
            Formatierung: MM.JJJJ
            Minimum: 15.11.2023
            Maximum: 02.01.2024
            Verweigerungsantwort: keine Angabe
            """;
      // Version 1 writes a range as one Bereich line, and later versions use separate Minimum and
      // Maximum lines. For example, RANGE 0 10 becomes "Bereich: 0 - 10" or "Minimum: 0" and
      // "Maximum: 10".
      String range = version == 1 ? "Bereich: $1 - $2" : "Minimum: $1\nMaximum: $2";
      files.put("definitionen.txt", definitions.replaceAll("RANGE (\\d+) (\\d+)", range));
      // The columns are id and time, then one column per answer: fr_6_1 for the scaled question,
      // fr_7_3_text for the other answer, and one column per fr_8 option including -99. The first
      // row's quoted answer holds a semicolon, doubled quotes and a double space.
      files.put("daten.csv", """
            id;zeit;fr_4;fr_5;fr_6_1;fr_7;fr_7_3_text;fr_8_1;fr_8_2;fr_8_-99;fr_10;fr_11;fr_12;fr_13;fr_14
            1;01.03.2024;"Gut; sehr  ""gut""\";1;2;3;Zu Fuß;1;;0;0;18;2.5;1;2
            2;02.03.2024;;-99;;1;;;1;1;-99;;;;
            """);
      // Means use decimal commas, and the cells for fr_7 and fr_14 are left empty.
      files.put("mittelwerte.csv", "x;fr_5;fr_6;fr_7;fr_8;fr_10;fr_11;fr_12;fr_13;fr_14\nMittelwert;1,5;2;;1;0,5;18;3;1;\n");
      files.put("metadaten.txt", """
            Name: Statistik I
            Nummer: 4711
            Dozent: Dr. Muster
            Vergleichswert: Fachbereich
            Typ: qp
            VACount: 3
            Online: 12
            Paper: 5
            """);
      // The frage column names the question number: 5 and 6 exist, but 99 matches none. Row 2
      // holds infinite values and lacks max, and row 3 ends after typ.
      files.put("vergleich.csv", """
            nr;suffix;frage;mw;median;sd;wert;typ;min;max
            1;0;5;1,6;2;0,5;1,8;true;1;3
            2;0;6;∞;2;0;-∞;false;4
            3;0;99;1;1;1;1;true
            """);
      return files;
   }

   /** Writes the entries as a zip, AES-encrypted with the program's key if asked. */
   private File write(Map<String, String> files, boolean encrypted) throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
         // Entries are stored as UTF-8 in insertion order, which the LinkedHashMap keeps.
         for (Map.Entry<String, String> file : files.entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
         }
      }
      byte[] data = bytes.toByteArray();
      if (encrypted) {
         // The finished zip as a whole is encrypted, not each entry.
         Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CipherFactory.KEY, "AES"));
         data = cipher.doFinal(data);
      }
      // Always the same file name in the temporary directory, so a second write in one test
      // replaces the first.
      return Files.write(dir.resolve("survey.zip"), data).toFile();
   }

   private static Question question(DateLabels survey, int index) {
      return (Question) survey.getElements().get(index);
   }

   /** Version 1 (legacy reader) as a plain zip, version 6 (current reader) encrypted. */
   @ParameterizedTest
   @ValueSource(ints = { 1, 6 })
   void readsEveryItemTypeWithDataAndComparison(int version) throws Exception {
      // Only version 6 is encrypted, and the call passes no flag, so the loader is expected to
      // read both forms from the file alone.
      DateLabels survey = SurveyFileLoader.readSurveyFile(write(entries(version), version == 6), null);

      // "Typ: qp" in the metadata reads as isQp true, and the three counts come back as integers.
      assertEquals(List.of("Statistik I", "4711", "Dr. Muster", "Fachbereich", true, 3, 12, 5),
            List.of(survey.getName(), survey.getNumber(), survey.getLecturer(), survey.getComparisonLabel(),
                  survey.isQp(), survey.getVaCount(), survey.getOnline(), survey.getPaper()));
      List<Element> elements = survey.getElements();
      // Fifteen definitions give 14 elements because the Bild item fr_9 gives none; so index 9
      // holds fr_10.
      assertEquals(14, elements.size());
      TextBlock explanation = (TextBlock) elements.get(2);
      assertEquals(List.of(HeadingLevel.FIRST_LEVEL_HEADING, HeadingLevel.SECOND_LEVEL_HEADING, HeadingLevel.NORMAL_TEXT),
            elements.subList(0, 3).stream().map(e -> ((TextBlock) e).getLevel()).toList());
      // Runs of spaces collapse to one.
      assertEquals("Bitte beantworten Sie alle Fragen.", explanation.getText());
      GroupBlock open = (GroupBlock) elements.get(3);
      // The trailing colon of the definition is dropped.
      assertEquals("Was hat Ihnen gefallen?", open.getTitle());
      GroupBlock other = (GroupBlock) elements.get(7);
      // The fr_7_3_text item becomes a group whose title names its option and its parent question.
      assertEquals("Kommentare für die Sonstige Antwort \"Sonstiges\" zu: Wie sind Sie angereist?", other.getTitle());

      Question scaled = question(survey, 4);
      assertEquals(QuestionType.SCALED_QUESTION, scaled.getQuestionType());
      // The -99 option stays out of the answer options but sets hasOtherAnswer, and the option
      // with an empty label stays as an empty string.
      assertEquals(List.of("sehr gut", "schlecht", OptimumPosition.OPTIMUM_LEFT, List.of("sehr gut", "", "schlecht"), true),
            List.of(scaled.getLeftLabel(), scaled.getRightLabel(), scaled.getOptimumPosition(), scaled.getAnswerOptions(),
                  scaled.hasOtherAnswer()));
      Question bare = question(survey, 5);
      // Optimalwert is still read after the blank line, and Mitte gives the centre position.
      assertEquals(List.of(OptimumPosition.OPTIMUM_CENTER, List.of("zu langsam", "gut", "zu schnell"), true),
            List.of(bare.getOptimumPosition(), bare.getAnswerOptions(), bare.hasOtherAnswer()));
      Question single = question(survey, 6);
      // Scalefactor sets 2, and three options are counted apart from -99.
      assertEquals(List.of(QuestionType.SINGLE_CHOICE_QUESTION, 2, 3, true),
            List.of(single.getQuestionType(), single.getScaleFactor(), single.getOptionCount(), single.hasOtherAnswer()));
      Question multi = question(survey, 8);
      // Mehrfachauswahl makes it a multiple-choice question, with scale factor 1.
      assertEquals(List.of(QuestionType.MULTIPLE_CHOICE_QUESTION, 1, List.of("Buch", "Video"), true),
            List.of(multi.getQuestionType(), multi.getScaleFactor(), multi.getAnswerOptions(), multi.hasOtherAnswer()));
      Question hours = question(survey, 9);
      // The range 0 to 10 gives 11 options ending at "10", and the refusal answer sets
      // hasOtherAnswer.
      assertEquals(List.of(1, 11, "10", true), List.of(hours.getScaleFactor(), hours.getOptionCount(),
            hours.getAnswerOptions().getLast(), hours.hasOtherAnswer()));
      assertArrayEquals(new Integer[] { 18, 19, 20 }, question(survey, 10).getAnswerValues());
      // The "ohne MW" numeric type reads with scale factor -1.
      assertEquals(-1, question(survey, 10).getScaleFactor());
      Question money = question(survey, 11);
      assertEquals(List.of(QuestionType.NUMERIC_QUESTION, "0,00 €", List.of("1", "2", "3")),
            List.of(money.getQuestionType(), money.getNumberFormat(), money.getAnswerOptions()));
      // The day format lists each day from minimum to maximum.
      assertEquals(List.of("01.03.2024", "02.03.2024", "03.03.2024"), question(survey, 12).getAnswerOptions());
      Question month = question(survey, 13);
      // In month format, the bounds 15.11.2023 and 02.01.2024 give the three months they touch,
      // valued from 0.
      assertEquals(List.of("11.2023", "12.2023", "01.2024"), month.getAnswerOptions());
      assertArrayEquals(new Integer[] { 0, 1, 2 }, month.getAnswerValues());
      assertTrue(month.hasOtherAnswer());

      // means: from mittelwerte.csv, for fr_5 and fr_6 overwritten by vergleich.csv
      assertEquals(List.of(1.6f, Float.POSITIVE_INFINITY, 0f, 1f, 0.5f, 0f),
            List.of(scaled.getMean(), bare.getMean(), single.getMean(), multi.getMean(), hours.getMean(), month.getMean()));
      assertTrue(survey.isComparisonValues());
      // Row 1 of vergleich.csv gives the value 1.8 with typ true, median 2, deviation 0.5 and
      // bounds 1 and 3.
      assertEquals(new ComparisonValue(1.8, true), scaled.getComparisonValue());
      assertEquals(List.of(2f, 0.5f, 1f, 3f),
            List.of(scaled.getMedian(), scaled.getDeviation(), scaled.getComparisonMin(), scaled.getComparisonMax()));
      // -∞ parses to negative infinity, with typ false.
      assertEquals(new ComparisonValue(Double.NEGATIVE_INFINITY, false), bare.getComparisonValue());

      DataTable table = survey.getDataTable();
      assertEquals(List.of(11, 2), List.of(table.getColumns(), table.getRows()));
      ResultRow first = table.getData().get(0);
      ResultRow second = table.getData().get(1);
      // The quoted field keeps its semicolon, turns doubled quotes into single ones and collapses
      // the double space.
      assertEquals("Gut; sehr \"gut\"", first.getGroupValue(open));
      assertEquals("Zu Fuß", first.getGroupValue(other));
      // An empty text cell reads as the empty string.
      assertEquals("", second.getGroupValue(open));
      List<Question> questions = List.of(scaled, bare, single, hours, question(survey, 10), money, question(survey, 12), month);
      // In the first row, the 2.5 given for the money question comes back as 3.
      assertEquals(List.of(1, 2, 3, 0, 18, 3, 1, 2), questions.stream().map(q -> first.getQuestionValues(q).getFirst()).toList());
      // In the second row, -99 stays -99, and each empty cell comes back as -42.
      assertEquals(List.of(-99, -42, 1, -99, -42, -42, -42, -42),
            questions.stream().map(q -> second.getQuestionValues(q).getFirst()).toList());
      // One value per option column: the 1 in fr_8_1 gives 1, while the empty fr_8_2 and the 0 in
      // fr_8_-99 give -42.
      assertEquals(List.of(1, -42, -42), first.getQuestionValues(multi));
      // In the second row, fr_8_2 and fr_8_-99 hold 1, which gives 1 and -99.
      assertEquals(List.of(-42, 1, -99), second.getQuestionValues(multi));
   }

   @Test
   void refusesVersionAboveSix() throws Exception {
      Map<String, String> files = entries(6);
      // Written unencrypted, and version 7 is one above the highest version read.
      files.put("version.txt", "7");
      assertThrows(UnsupportedVersionException.class, () -> SurveyFileLoader.readSurveyFile(write(files, false), null));
   }

   @ParameterizedTest
   @ValueSource(strings = { "metadaten.txt", "daten.csv" })
   void needsMetadataAndRawDataLines(String entry) throws Exception {
      Map<String, String> files = entries(6);
      // The entry is still in the zip but empty, which is enough to fail the load.
      files.put(entry, "");
      assertThrows(SurveyLoadException.class, () -> SurveyFileLoader.readSurveyFile(write(files, true), null));
   }
}
