package SourceFile;

import lombok.Getter;

/**
 * The text answers of an open question for the reports, column by column: the answers alone, or
 * with groups the group number of each answer beside it.
 */
@Getter
public class GroupResults {
    private final String[] headings;
    /** the cells as columns[column][row] */
    private final String[][] columns;

    GroupResults(String[] headings, String[][] columns) {
        this.headings = headings;
        this.columns = columns;
    }

    /**
     * With two columns, each answer has its group number beside it.
     */
    public boolean hasTwoColumns() {
        return columns.length == 2;
    }
}
