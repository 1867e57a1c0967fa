package SourceFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey project as stored in the {@code projects} table, with its context.
 */
public class Project {
   private final int id;

   private String name;

   private boolean limited;

   private final Context context;

   Project(int id, String name, GroupType groupType, boolean limited) {
      this.id = id;
      this.name = name;
      this.limited = limited;
      this.context = new Context(id, groupType);
   }

   /**
    * @return all projects, by id
    */
   public static List<Project> loadAll() throws SQLException {
      List<Project> result = new ArrayList<>();
      Connection conn = Database.get().getConnection(Project.class);
      try (conn; PreparedStatement ps = conn.prepareStatement(
            "SELECT id, name, grouptype, limited FROM projects ORDER BY id"); ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            result.add(new Project(rs.getInt(1), rs.getString(2), GroupType.valueOf(rs.getString(3)),
                  rs.getBoolean(4)));
         }
      }
      return result;
   }

   /**
    * Adds a project without groups.
    */
   public static void create(String name) throws SQLException {
      update("INSERT INTO projects (name, grouptype) VALUES (?, ?)", name, GroupType.ANONYMOUS_NOGROUPS.name());
   }

   /**
    * Stores the name, the limited flag and the context's group type.
    */
   public void save() throws SQLException {
      update("UPDATE projects SET name=?, grouptype=?, limited=? WHERE id=?", name, context.getGroupType().name(),
            limited, id);
   }

   private static void update(String sql, Object... values) throws SQLException {
      Connection conn = Database.get().getConnection(Project.class);
      SQLException error = null;
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
         for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
         }
         ps.executeUpdate();
         conn.commit();
      } catch (SQLException e) {
         error = e;
         throw e;
      } finally {
         Database.get().release(conn, error);
      }
   }

   public int getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isLimited() {
      return limited;
   }

   public void setLimited(boolean limited) {
      this.limited = limited;
   }

   public Context getContext() {
      return context;
   }

   @Override
   public String toString() {
      return name;
   }
}
