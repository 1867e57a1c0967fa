package SourceFile;

/**
 * The settings the editors of a context work with. They are replaced as a whole when they change,
 * so a new instance tells the perspectives to rebuild.
 */
public class EditorSettings {
}
