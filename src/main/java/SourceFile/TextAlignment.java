package SourceFile;

/**
 * Alignment of the text elements {@link PdfCellUtil#toElements} gives. The reports only use NONE,
 * which leaves the alignment to the paragraph or cell that takes the elements.
 */
public enum TextAlignment {
    /**
     * The only value; it adds no alignment of its own.
     */
    NONE
}
