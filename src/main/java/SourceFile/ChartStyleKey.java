package SourceFile;

/**
 * The settings a {@link ChartStyle} holds for the report charts.
 */
public enum ChartStyleKey {
    /** Fill colour of the bars of the first series. */
    DETAIL_FILL_COLOR,
    /** Most answers a question may have and still get a chart. */
    DETAIL_MAX_VISUALIZE_ANSWERS,
    /** Whether the mean and deviation fork of the first series is drawn. */
    DRAW_PRIMARY_FORK,
    /**
     * Colour of the first series' fork.
     */
    PRIMARY_FORK_COLOR,
    /** Whether the mean and deviation fork of the second series is drawn. */
    DRAW_SECONDARY_FORK,
    /**
     * Colour of the second series' fork.
     */
    SECONDARY_FORK_COLOR,
    /** Whether the bars get a dark outline. */
    HISTO_DRAW_OUTLINES,
    /** Whether the number of answers is printed in the top right corner, in the top right colour. */
    HISTO_PRINT_N,
    /**
     * The top right colour used by HISTO_PRINT_N.
     */
    HISTO_TOPRIGHT_COLOR,
    /** Colour of the first series in the profile chart. */
    PROFILE_PRIMARY_LINE_COLOR,
    /** Colour of the second series: its line in the bar chart and its mark in the profile chart. */
    PROFILE_SECONDARY_LINE_COLOR,
    /** Whether the profile chart spreads the single answers sideways so they do not hide each other. */
    SCATTER_DO_JITTER,
    /** The texts of the day and month steps of date questions ({@link DateLabels#getDays()}). */
    DATE_TEXT_DAYS,
    /**
     * Month text; see DATE_TEXT_DAYS.
     */
    DATE_TEXT_MONTHS
}
