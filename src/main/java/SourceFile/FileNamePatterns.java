package SourceFile;

import java.util.regex.Pattern;

/**
 * Patterns for file names.
 */
public final class FileNamePatterns {

    /**
     * Characters not allowed in a file name on any system the program runs on.
     */
    public static final Pattern INVALID_CHARS = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]");

    /**
     * Holds only the pattern, so it is not instantiated.
     */
    private FileNamePatterns() {
    }
}
