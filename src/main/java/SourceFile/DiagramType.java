package SourceFile;

/**
 * How a question's chart is laid out in a report: beside its answer table, across the full width
 * above it, or not at all when the question has too many answers.
 */
public enum DiagramType {
    /**
     * One constant per layout: beside the table, full width, or no chart.
     */
    NORMAL_DIAGRAMM, WIDE_DIAGRAMM, SKIP_DIAGRAMM
}
