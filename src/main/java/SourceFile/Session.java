package SourceFile;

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
      // A project must be selected first; until then project is null and this call throws.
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
      select(Project.loadAll().getFirst());
   }
}
