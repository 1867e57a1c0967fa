package SourceFile;

import java.sql.SQLException;
import java.util.List;

/**
 * The current project and its context.
 */
public final class Session {
   private static Project project;

   private Session() {
   }

   public static Project getProject() {
      return project;
   }

   public static Context getContext() {
      return project.getContext();
   }

   /**
    * Makes the project current; the perspectives rebuild on their next refresh.
    */
   public static void select(Project current) {
      project = current;
   }

   /**
    * Makes the first stored project current.
    */
   public static void selectFirstProject() {
      try {
         List<Project> projects = Project.loadAll();
         select(projects.getFirst());
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
   }
}
