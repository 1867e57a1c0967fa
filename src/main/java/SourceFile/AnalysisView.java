package SourceFile;

/**
 * An analysis shown in a tab of the analysis perspective.
 *
 * @param title the tab's title
 * @param description what the analysis shows
 */
public record AnalysisView(String title, String description) {
}
