package SourceFile;

/**
 * What a report shows besides its content: the compact layout with a small profile chart per
 * question (PDF), and a legend beside each chart (DOCX).
 */
public record ReportOptions(boolean compact, boolean legend) {
}
