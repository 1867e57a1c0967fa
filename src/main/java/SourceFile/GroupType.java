package SourceFile;

/**
 * How a project's participants are identified and whether they are split into groups.
 */
public enum GroupType {
   ANONYMOUS_NOGROUPS("Anonym, ohne Gruppen", false),
   ANONYMOUS_GROUPS("Anonym, in Gruppen", true),
   PERSONAL_NOGROUPS("Personalisiert, ohne Gruppen", false),
   PERSONAL_GROUPS("Personalisiert, in Gruppen", true);

   private final String label;

   /**
    * True for both *_GROUPS values.
    */
   private final boolean groups;

   GroupType(String label, boolean groups) {
      this.label = label;
      this.groups = groups;
   }

   public boolean hasGroups() {
      return groups;
   }

   @Override
   public String toString() {
      // Components that show a value through toString show this German label.
      return label;
   }
}
