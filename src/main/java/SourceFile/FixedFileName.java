package SourceFile;

/**
 * The one file name a generator writes to, in the directory it is given.
 */
record FixedFileName(String name) {
}
