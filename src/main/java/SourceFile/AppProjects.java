package SourceFile;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;

/**
 * The projects the app tabs list.
 */
public final class AppProjects {
   private static final Logger logger = Logger.getLogger(AppProjects.class.getName());

   static final DefaultListModel<Project> PROJECTS = new DefaultListModel<>();

   private AppProjects() {
   }

   /**
    * Reads the projects again from the database.
    */
   public static void reload() {
      try {
         var projects = Project.loadAll();
         PROJECTS.clear();
         PROJECTS.addAll(projects);
      } catch (SQLException e) {
         logger.log(Level.WARNING, "projects not read", e);
      }
   }
}
