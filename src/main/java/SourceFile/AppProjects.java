package SourceFile;

import javax.swing.DefaultListModel;

/**
 * The projects the app tabs list.
 */
public final class AppProjects {
   /**
    * One shared model, so every list built on it follows reload.
    */
   static final DefaultListModel<Project> PROJECTS = new DefaultListModel<>();

   private AppProjects() {
   }

   /**
    * Reads the projects again from the database.
    */
   public static void reload() {
      // Clearing first drops projects that are gone; listening lists are told of both changes.
      PROJECTS.clear();
      PROJECTS.addAll(Project.loadAll());
   }
}
