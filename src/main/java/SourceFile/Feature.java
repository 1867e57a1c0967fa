package SourceFile;

/**
 * Optional parts of the program, switched on by the settings' {@code features} key.
 */
public enum Feature {
   /** Surveys are also answered and uploaded through the online portal. */
   ONLINE_PORTAL,
   /** Free-text answers can be sorted into categories. */
   FREETEXT_CATEGORY_QUESTIONS
}
