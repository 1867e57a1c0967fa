package SourceFile;

/**
 * The frame that settings and tabs are read in: one per project, known by the project's id.
 */
public class Context {
   /**
    * A project context with id 0 is equal to the root.
    */
   private static final Context ROOT = new Context(0, GroupType.ANONYMOUS_NOGROUPS);

   private final int id;

   private GroupType groupType;

   private EditorSettings editorSettings = new EditorSettings();

   public Context(int id, GroupType groupType) {
      this.id = id;
      this.groupType = groupType;
   }

   /**
    * @return the context above all projects
    */
   public static Context root() {
      return ROOT;
   }

   /**
    * @return the application the context belongs to: the running one
    */
   public Application getApplication() {
      // Not held by the context; always the application running now.
      return Application.current();
   }

   public int getId() {
      return id;
   }

   public GroupType getGroupType() {
      return groupType;
   }

   public void setGroupType(GroupType groupType) {
      // The group type is not part of equals or hashCode, so changing it keeps the context's place
      // in a map.
      this.groupType = groupType;
   }

   public EditorSettings getEditorSettings() {
      return editorSettings;
   }

   public void setEditorSettings(EditorSettings editorSettings) {
      this.editorSettings = editorSettings;
   }

   @Override
   public boolean equals(Object o) {
      // Equal by id alone; group type and editor settings are ignored.
      return o instanceof Context other && other.id == id;
   }

   @Override
   public int hashCode() {
      return id;
   }
}
