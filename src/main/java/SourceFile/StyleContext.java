package SourceFile;

/**
 * The context styles are worked out for.
 */
public record StyleContext(Context context) {
}
