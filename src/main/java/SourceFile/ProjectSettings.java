package SourceFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Texts kept per project in the {@code project_settings} table, known by the project's context and
 * a name.
 */
final class ProjectSettings {
   private ProjectSettings() {
   }

   /**
    * @return the value, or null when none is kept
    */
   static String get(Context context, String name) {
      try {
         Connection conn = Database.get().getConnection(ProjectSettings.class);
         try (conn; PreparedStatement ps = conn.prepareStatement(
               "SELECT setting_value FROM project_settings WHERE project_id=? AND name=?")) {
            ps.setInt(1, context.getId());
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
               return rs.next() ? rs.getString(1) : null;
            }
         }
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Keeps the value; null removes it.
    */
   static void put(Context context, String name, String value) {
      Connection conn = null;
      SQLException error = null;
      try {
         conn = Database.get().getConnection(ProjectSettings.class);
         try (PreparedStatement ps = conn.prepareStatement(value == null
               ? "DELETE FROM project_settings WHERE project_id=? AND name=?"
               : "MERGE INTO project_settings (project_id, name, setting_value) KEY (project_id, name) VALUES (?, ?, ?)")) {
            ps.setInt(1, context.getId());
            ps.setString(2, name);
            if (value != null) {
               ps.setString(3, value);
            }
            ps.executeUpdate();
            conn.commit();
         }
      } catch (SQLException e) {
         error = e;
         throw new IllegalStateException(e);
      } finally {
         Database.get().release(conn, error);
      }
   }
}
