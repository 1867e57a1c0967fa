package SourceFile;

/**
 * Kinds of value a style property holds.
 */
public enum PropertyTypes {
    COLOR
}
