package SourceFile;

/**
 * Alle möglichen Ausprägungen eines Rahmens für einen Style.
 */
enum BorderOption {
    /**
     * Style with text, background and border color.
     */
    DEFAULT,
    /**
     * Style with text and background color only; no border property is created.
     */
    WITHOUT_BORDER
}
