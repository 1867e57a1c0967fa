package SourceFile;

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
      // The context takes the project's id and holds its group type; save reads the group type
      // from there.
      this.context = new Context(id, groupType);
   }

   /**
    * @return all projects, by id; none when they could not be read
    */
   public static List<Project> loadAll() {
      List<Project> result = new ArrayList<>();
      try (DbStatement ps = Database.get().prepare("SELECT id, name, grouptype, limited FROM projects ORDER BY id")) {
         QueryResult rows = ps.executeQuery();
         while (rows.next()) {
            result.add(new Project(rows.getInt("id"), rows.getString("name"),
                  GroupType.valueOf(rows.getString("grouptype")), rows.getBoolean("limited")));
         }
      }
      // A failure while reading ends the rows, so the list holds the projects read until then.
      return result;
   }

   /**
    * Adds a project without groups.
    *
    * @return false when the database failed
    */
   public static boolean create(String name) {
      try (DbStatement ps = Database.get().prepare("INSERT INTO projects (name, grouptype) VALUES (?, ?)")) {
         ps.setString(1, name);
         ps.setString(2, GroupType.ANONYMOUS_NOGROUPS.name());
         ps.executeUpdate();
         // Failures are reported through hasFailed, not thrown, so it is checked after the update.
         return !ps.hasFailed();
      }
   }

   /**
    * Stores the name, the limited flag and the context's group type.
    *
    * @return false when the database failed
    */
   public boolean save() {
      // setName and setLimited change only this object; nothing is stored until save.
      try (DbStatement ps = Database.get().prepare("UPDATE projects SET name=?, grouptype=?, limited=? WHERE id=?")) {
         ps.setString(1, name);
         ps.setString(2, context.getGroupType().name());
         ps.setBoolean(3, limited);
         ps.setInt(4, id);
         ps.executeUpdate();
         return !ps.hasFailed();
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
      // The project list in ProjectOverviewTab shows each project by this text.
      return name;
   }
}
