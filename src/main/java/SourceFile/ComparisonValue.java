package SourceFile;

/**
 * The comparison group's value of a question, with the type flag from the comparison data.
 */
public record ComparisonValue(double value, boolean type) {
}
