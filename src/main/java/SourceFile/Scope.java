package SourceFile;

/**
 * Where the texts of a group are shown.
 */
public enum Scope {
   /** in the questionnaire itself */
   QUESTIONNAIRE
}
