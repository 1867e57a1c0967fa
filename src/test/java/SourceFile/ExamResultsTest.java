/*
 * Tests the exam result announcement and the sample solution against a small exam that is written
 * straight into an H2 in-memory database once for the class. The exam has two parts, three
 * questions worth at most 2, 1 and 3 points, and three participants. The tests drive the panels
 * through clicks and settings, and read the generated PDFs back as text with all whitespace
 * removed. Some tests select other projects through the shared Session, so the helpers that need
 * the exam select it again first.
 */
package SourceFile;

import de.blubbsoft.zensus.Initializer;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ExamResultsTest {
   @TempDir
   static Path dir;

   static Project exam;

   @BeforeAll
   static void examData() throws Exception {
      Properties p = new Properties();
      p.setProperty("database.url", "jdbc:h2:mem:examresults;DB_CLOSE_DELAY=-1");
      p.setProperty("data.folder", dir.toString());
      Initializer.start(new Settings(p));
      int project = insert("INSERT INTO projects (name, grouptype) VALUES ('Klausur', 'PERSONAL_GROUPS')");
      int basics = insert("INSERT INTO exam_parts (project_id, nr, name) VALUES (?, 1, 'Grundlagen')", project);
      int advanced = insert("INSERT INTO exam_parts (project_id, nr, name) VALUES (?, 2, 'Vertiefung')", project);
      // Points per answer: Paris 2, the answer 4 gets 1, Blau 3, all others 0, so the full score
      // is 2 + 1 + 3 = 6.
      int q1 = question(basics, 1, "Hauptstadt von Frankreich?", "Paris", 2, "Lyon", 0);
      int q2 = question(basics, 2, "2 + 2 = ?", "3", 0, "4", 1);
      int q3 = question(advanced, 1, "Farbe des Himmels?", "Gr\u00fcn", 0, "Blau", 3);
      // Pairs of question id and answer number, numbered from 1 in insert order. Fuchs picks
      // Paris, 4 and Blau for 6 points; Igel picks Lyon, 4 and Blau for 4; Luchs picks Paris and 3
      // and skips q3, for 2.
      participant(project, 1, "Fuchs", "A", "Anna Fuchs", q1, 1, q2, 2, q3, 2);
      participant(project, 2, "Igel", "A", "Ben Igel", q1, 2, q2, 2, q3, 2);
      participant(project, 3, "Luchs", "B", "Cem Luchs", q1, 1, q2, 1);
      // loadAll returns every project, so the exam is found by the id its insert returned.
      exam = Project.loadAll().stream().filter(x -> x.getId() == project).findFirst().orElseThrow();
   }

   /**
    * Binds the values in order and returns the first generated key, or 0 when the statement made
    * none.
    */
   static int insert(String sql, Object... values) throws Exception {
      try (Connection conn = Database.get().getConnection(ExamResultsTest.class);
            PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
         for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
         }
         ps.executeUpdate();
         conn.commit();
         try (ResultSet keys = ps.getGeneratedKeys()) {
            return keys.next() ? keys.getInt(1) : 0;
         }
      }
   }

   /** a question with answers and their points, given in pairs */
   static int question(int part, int nr, String text, Object... answers) throws Exception {
      int id = insert("INSERT INTO frage (part_id, nr, text) VALUES (?, ?, ?)", part, nr, text);
      for (int i = 0; i < answers.length; i += 2) {
         // Answer i/2 + 1 is the number that participants' answer numbers refer to; every answer
         // is stored as type 0 in German.
         insert("INSERT INTO istmoeglich (frageid, antwort, reihenfolge, gewicht, type, lang) VALUES (?, ?, ?, ?, 0, 'de')",
               id, answers[i], i / 2 + 1, answers[i + 1]);
      }
      return id;
   }

   /** a participant with question ids and chosen answer numbers, given in pairs */
   static void participant(int project, int nr, String nickname, String group, String name, int... answers)
         throws Exception {
      int id = insert("INSERT INTO exam_participants (project_id, nr, nickname, groupname, fullname) VALUES (?, ?, ?, ?, ?)",
            project, nr, nickname, group, name);
      for (int i = 0; i < answers.length; i += 2) {
         insert("INSERT INTO exam_answers (participant_id, frageid, antwort) VALUES (?, ?, ?)", id, answers[i], answers[i + 1]);
      }
   }

   /** a project of that many parts with that many questions each, made current */
   static void selectProject(int parts, int questions) throws Exception {
      int project = insert("INSERT INTO projects (name, grouptype) VALUES ('Leer', 'ANONYMOUS_NOGROUPS')");
      for (int p = 1; p <= parts; p++) {
         int part = insert("INSERT INTO exam_parts (project_id, nr, name) VALUES (?, ?, 'Teil')", project, p);
         for (int q = 1; q <= questions; q++) {
            // No answer pairs are given, so these questions have no answers.
            question(part, q, "Frage");
         }
      }
      Session.select(Project.loadAll().stream().filter(x -> x.getId() == project).findFirst().orElseThrow());
   }

   static ResultAnnouncementPanel announcementPanel() {
      Session.select(exam);
      // Only keys that start with point. are set true, namely point.sum and point.sum.percent.
      // points.p.q differs at its sixth character, so per-question, per-part and the histogram
      // start off.
      for (String key : new String[] {"points.p.q", "points.p.ep", "point.sum", "point.sum.percent", "show.histo"}) {
         UserSettings.putBoolean("resannounce." + key, key.startsWith("point."));
      }
      ResultAnnouncementPanel panel = new ResultAnnouncementPanel();
      panel.refresh();
      return panel;
   }

   static FileAction fileAction(String path) {
      // A file action whose dialog does nothing and whose chosen path is fixed; the cancel test
      // passes a null path.
      return new FileAction() {
         @Override
         public void selectFile() {
         }

         @Override
         public String getSelectedPath() {
            return path;
         }
      };
   }

   static String pdfText(File file) throws Exception {
      PdfReader reader = new PdfReader(file.getPath());
      StringBuilder text = new StringBuilder();
      for (int page = 1; page <= reader.getNumberOfPages(); page++) {
         text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
      }
      reader.close();
      return text.toString().replaceAll("\\s", "");
   }

   /** whether the text holds the expected one, blanks left out of both (the extractor places them freely) */
   static void assertHas(String text, String expected, boolean present) {
      assertEquals(present, text.contains(expected.replaceAll("\\s", "")), expected + " in " + text);
   }

   @Test
   void pointCountsLimitTheChecks() throws Exception {
      // 21 one-question parts give 21 questions. Both checks are expected to be off, and the
      // per-part one gets a tooltip.
      selectProject(21, 1);
      ResultAnnouncementPanel panel = new ResultAnnouncementPanel();
      panel.refresh();
      assertFalse(panel.pointsPerQuestionCheck.isEnabled());
      assertFalse(panel.pointsPerPartCheck.isEnabled());
      assertNotNull(panel.pointsPerPartCheck.getToolTipText());

      // 20 questions keep per-question on; a single part keeps per-part off.
      selectProject(1, 20);
      panel = new ResultAnnouncementPanel();
      panel.refresh();
      assertTrue(panel.pointsPerQuestionCheck.isEnabled());
      assertFalse(panel.pointsPerPartCheck.isEnabled());

      // The exam's 2 parts and 3 questions allow both.
      panel = announcementPanel();
      assertTrue(panel.pointsPerQuestionCheck.isEnabled());
      assertTrue(panel.pointsPerPartCheck.isEnabled());
   }

   @Test
   void pointsPerQuestionAndPerPartExcludeEachOtherAndLeadTheSubOptions() {
      ResultAnnouncementPanel panel = announcementPanel();
      // The answer options follow per-question, which starts unchecked.
      assertFalse(panel.pointsOptions.checks.get(PointsOptionsPanel.Option.CHOSEN_ANSWER).isEnabled());
      // Checking per-question disables per-part and sets the tooltip about choosing one of them;
      // unchecking it gives per-part back.
      panel.pointsPerQuestionCheck.doClick();
      assertFalse(panel.pointsPerPartCheck.isEnabled());
      assertEquals(Messages.get("examresultannouncment.either.points.per.exam.part.or.question"),
            panel.pointsPerPartCheck.getToolTipText());
      assertTrue(panel.pointsOptions.checks.get(PointsOptionsPanel.Option.CHOSEN_ANSWER).isEnabled());
      panel.pointsPerQuestionCheck.doClick();
      assertTrue(panel.pointsPerPartCheck.isEnabled());
      // MAX_POINTS is off again once per-question is unchecked.
      assertFalse(panel.pointsOptions.checks.get(PointsOptionsPanel.Option.MAX_POINTS).isEnabled());
      panel.pointsPerPartCheck.doClick();
      assertFalse(panel.pointsPerQuestionCheck.isEnabled());
   }

   @Test
   void groupChartFollowsTheAttachedChart() {
      ResultAnnouncementPanel panel = announcementPanel();
      panel.attachChartCheck.setSelected(false);
      assertFalse(panel.groupChartCheck.isEnabled());
      panel.attachChartCheck.setSelected(true);
      assertTrue(panel.groupChartCheck.isEnabled());
   }

   @Test
   void fullNamesOnlyWithoutOnlinePortal() {
      // Four ways to name participants; with the online portal feature, one fewer is offered.
      assertEquals(4, announcementPanel().identCombo.getItemCount());
      Initializer.getSettings().set("features", "ONLINE_PORTAL");
      try {
         assertEquals(3, announcementPanel().identCombo.getItemCount());
      } finally {
         // Reset in finally because every later test shares these settings.
         Initializer.getSettings().set("features", "");
      }
   }

   @Test
   void announcementOfTwoPartsAndThreeParticipants() throws Exception {
      // The title is stored under project plus the exam id, and the intro text in the exam's
      // context; both must appear in the PDF.
      StoredValues.announcementTitle.put("project" + exam.getId(), "Ergebnisse Klausur Geografie");
      new Preferences(SettingKeys.announcementIntroText).set(exam.getContext(), "Einsicht am Montag");
      ResultAnnouncementPanel panel = announcementPanel();
      File pdf = dir.resolve("aushang.pdf").toFile();
      panel.pdfSaveAction = fileAction(pdf.getPath());
      // doClick fires the button's action as a user click would; per-part starts unchecked.
      panel.pointsPerPartCheck.doClick();
      panel.identCombo.setSelectedItem(AnnouncementOptions.IDENT_NICKNAME);
      panel.attachChartCheck.setSelected(true);
      generate(panel);
      String text = pdfText(pdf);
      assertHas(text, "Ergebnisse Klausur Geografie", true);
      assertHas(text, "Einsicht am Montag", true);
      assertHas(text, "Spitzname Punkte (von 6) Prozent Grundlagen Vertiefung", true);
      // Fuchs: 2 + 1 + 3 = 6 of 6, 100,0 %, with 3 in Grundlagen and 3 in Vertiefung; decimals use
      // a comma.
      assertHas(text, "Fuchs 6 100,0 % 3 3", true);
      assertHas(text, "Igel 4 66,7 % 1 3", true);
      // Luchs has no answer to q3, so Vertiefung shows 0.
      assertHas(text, "Luchs 2 33,3 % 2 0", true);
      assertHas(text, "Punkteverteilung", true);

      // Per-part is unchecked first, because per-question stays disabled while it is on.
      panel.pointsPerPartCheck.doClick();
      panel.pointsPerQuestionCheck.doClick();
      panel.pointsOptions.checks.get(PointsOptionsPanel.Option.CHOSEN_ANSWER).setSelected(true);
      panel.identCombo.setSelectedItem(AnnouncementOptions.IDENT_FULL_NAME);
      panel.attachChartCheck.setSelected(false);
      generate(panel);
      text = pdfText(pdf);
      // Each question shows its points, then the chosen answer number: Igel's answer 2 to q1 is
      // Lyon, for 0.
      assertHas(text, "Ben Igel 4 66,7 % 0 [2] 1 [2] 3 [2]", true);
      // An unanswered question shows [-].
      assertHas(text, "Cem Luchs 2 33,3 % 2 [1] 0 [1] 0 [-]", true);
      // With the chart detached, the distribution heading is gone.
      assertHas(text, "Punkteverteilung", false);
   }

   static void generate(ResultAnnouncementPanel panel) throws Exception {
      // Clearing the line keeps a success message from an earlier run from ending the wait at
      // once.
      StatusMessages.show("");
      new GenerateAnnouncementListener(panel).actionPerformed(null);
      String done = Messages.get("examresultannouncment.it.successfully.generated");
      // Polls up to 200 times every 50 ms, so up to 10 seconds, until the success text shows, and
      // fails at once on the error text.
      for (int i = 0; i < 200 && !StatusMessages.LINE.getText().startsWith(done); i++) {
         assertFalse(StatusMessages.LINE.getText().startsWith(
               Messages.get("examresultannouncment.er.error.on.writing.announcement")), StatusMessages.LINE.getText());
         Thread.sleep(50);
      }
      assertEquals(done, StatusMessages.LINE.getText());
   }

   @Test
   void cancelledFileDialogAbortsTheAnnouncement() {
      ResultAnnouncementPanel panel = announcementPanel();
      panel.pdfSaveAction = fileAction(null);
      new GenerateAnnouncementListener(panel).actionPerformed(null);
      // The abort message is checked right after the call, with no polling, so it must be shown
      // before actionPerformed returns.
      assertEquals(ResultAnnouncementPanel.abortedMessage, StatusMessages.LINE.getText());
   }

   @Test
   void sampleSolutionListsQuestionsAnswersAndPoints() throws Exception {
      Session.select(exam);
      SampleSolutionPanel panel = new SampleSolutionPanel();
      panel.refresh();
      panel.solutionPrintSettings.titleField.setText("Musterl\u00f6sung Geografie");
      File pdf = dir.resolve("loesung.pdf").toFile();
      new SolutionPrintJob(panel.solutionPrintSettings, fileAction(pdf.getPath()), SolutionPrintJob.DEFAULT_OPTIONS)
            .execute(null);
      String text = pdfText(pdf);
      assertHas(text, "Musterl\u00f6sung Geografie", true);
      assertHas(text, "Teil 1: Grundlagen", true);
      assertHas(text, "1.1 Hauptstadt von Frankreich?", true);
      // Paris, worth 2, is marked richtig; Lyon, worth 0, is listed without the mark.
      assertHas(text, "richtig Paris 2 Pkt.", true);
      assertHas(text, "Lyon 0 Pkt.", true);
      assertHas(text, "Teil 2: Vertiefung", true);
      assertHas(text, "richtig Blau 3 Pkt.", true);
   }
}
