/*
 * Reads a project's exam from the database into memory in one load call: its parts with their
 * questions in order, each question's text, and the participants with the answers they chose.
 * ExamParticipant scores these answers against the answer weights. load runs four queries on one
 * connection, in an order where each query's lookup map is ready for the next one.
 */
package SourceFile;

import de.blubbsoft.zensus.model.Frage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The exam of a project as kept in the database: its parts with their questions, whose answer weights
 * are the points, and its participants with the answer each chose.
 */
final class ExamStructure {
   /**
    * Filled by load in part-number order; each part's question list is filled later in the same
    * load.
    */
   final List<ExamPart> parts = new ArrayList<>();

   final List<ExamParticipant> participants = new ArrayList<>();

   private final Map<Frage, String> texts = new HashMap<>();

   private ExamStructure() {
   }

   /**
    * @return the number of the current project's exam parts
    */
   static int getPartCount() {
      return count("SELECT COUNT(*) AS n FROM exam_parts WHERE project_id = ?", Session.getProject().getId());
   }

   /**
    * @param sql a count, named {@code n}, with one parameter
    */
   static int count(String sql, int id) {
      // Yields 0 when the query returns no row.
      try (DbStatement ps = Database.get().prepare(sql)) {
         ps.setInt(1, id);
         QueryResult rows = ps.executeQuery();
         return rows.next() ? rows.getInt("n") : 0;
      }
   }

   /**
    * Reads the project's exam; the questions' answers load on first use.
    */
   static ExamStructure load(Project project) throws SQLException {
      ExamStructure exam = new ExamStructure();
      Map<Integer, ExamPart> partsById = new HashMap<>();
      // try (conn) closes the connection after all four queries, also when one of them throws.
      Connection conn = Database.get().getConnection(ExamStructure.class);
      try (conn) {
         // Parts are read first, so partsById is complete before the questions are sorted into
         // their parts.
         try (PreparedStatement ps = conn.prepareStatement(
               "SELECT id, nr, name FROM exam_parts WHERE project_id = ? ORDER BY nr")) {
            ps.setInt(1, project.getId());
            try (ResultSet rs = ps.executeQuery()) {
               while (rs.next()) {
                  ExamPart part = new ExamPart(rs.getInt(1), rs.getInt(2), rs.getString(3), new ArrayList<>());
                  exam.parts.add(part);
                  partsById.put(part.id(), part);
               }
            }
         }
         try (PreparedStatement ps = conn.prepareStatement("SELECT f.id, f.part_id, f.nr, f.text FROM frage f "
               + "JOIN exam_parts p ON f.part_id = p.id WHERE p.project_id = ? ORDER BY p.nr, f.nr")) {
            ps.setInt(1, project.getId());
            try (ResultSet rs = ps.executeQuery()) {
               while (rs.next()) {
                  ExamPart part = partsById.get(rs.getInt(2));
                  // A question's label joins the part number and the question number, so question
                  // 3 of part 2 becomes "2.3".
                  Frage question = new Frage(rs.getInt(1), part.nr() + "." + rs.getInt(3));
                  part.questions().add(question);
                  exam.texts.put(question, rs.getString(4));
               }
            }
         }
         // Answers are gathered per participant id, keyed by question id, before the participant
         // query runs, so each participant record gets its complete map; a later row for the same
         // participant and question overwrites an earlier one.
         Map<Integer, Map<Integer, Integer>> answers = new HashMap<>();
         try (PreparedStatement ps = conn.prepareStatement("SELECT a.participant_id, a.frageid, a.antwort "
               + "FROM exam_answers a JOIN exam_participants t ON a.participant_id = t.id WHERE t.project_id = ?")) {
            ps.setInt(1, project.getId());
            try (ResultSet rs = ps.executeQuery()) {
               while (rs.next()) {
                  answers.computeIfAbsent(rs.getInt(1), k -> new HashMap<>()).put(rs.getInt(2), rs.getInt(3));
               }
            }
         }
         try (PreparedStatement ps = conn.prepareStatement("SELECT id, nr, nickname, groupname, fullname "
               + "FROM exam_participants WHERE project_id = ? ORDER BY nr")) {
            ps.setInt(1, project.getId());
            try (ResultSet rs = ps.executeQuery()) {
               while (rs.next()) {
                  // A null nickname, group or full name becomes an empty string, and a participant
                  // without answers gets an empty immutable map.
                  exam.participants.add(new ExamParticipant(rs.getInt(2), Objects.toString(rs.getString(3), ""),
                        Objects.toString(rs.getString(4), ""), Objects.toString(rs.getString(5), ""),
                        answers.getOrDefault(rs.getInt(1), Map.of())));
               }
            }
         }
      }
      return exam;
   }

   /**
    * @return all questions, part by part
    */
   List<Frage> questions() {
      // Builds a new list on each call, so changing it leaves the parts untouched.
      List<Frage> all = new ArrayList<>();
      parts.forEach(part -> all.addAll(part.questions()));
      return all;
   }

   String getText(Frage question) {
      return texts.get(question);
   }

   /**
    * @return the highest weight of the question's answers
    */
   static int maxPoints(Frage question) {
      // Answers without a weight are skipped; when no answer has a weight, the result is 0.
      return question.getAnswerStore().getWeights().stream().filter(Objects::nonNull).mapToInt(w -> w).max()
            .orElse(0);
   }

   /**
    * @return the participants by group, groups in their first order
    */
   Map<String, List<ExamParticipant>> byGroup() {
      // Groups keep the order in which they first occur in participants, and within a group
      // participants keep their list order; after load, that is by number.
      Map<String, List<ExamParticipant>> groups = new LinkedHashMap<>();
      participants.forEach(p -> groups.computeIfAbsent(p.group(), k -> new ArrayList<>()).add(p));
      return groups;
   }
}
