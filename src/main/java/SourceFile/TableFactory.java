/*
 * Builds table content for two outputs: PDF cells and tables with the lowagie (OpenPDF/iText) API,
 * and plain label text listing which answer options each group covers. createCell and createTable
 * turn strings into phrases through PdfCellUtil with a leading of 1.2 times the font size.
 * buildGroupRows uses selectLabels to pick the labels whose filter flag is set and returns one
 * header-and-labels pair per group.
 */
package SourceFile;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableFactory {
    /**
     * Matches exactly "Anzahl", "Blau" or "Orange", and also the empty string because of the empty
     * alternative; columns with such a header are right-aligned.
     */
    private static Pattern rightAlignedHeaderPattern = Pattern.compile("^(" +
            Pattern.quote("Anzahl") + "|" +
            Pattern.quote("Blau") + "|" +
            Pattern.quote("Orange") +
            "|)$");


    public static PdfPCell createCell(@NotNull String content, FontSettings f) {
        var cell   = new Cell();
        cell.setBorder(Table.NO_BORDER);
        var phrase = new Phrase();
        // Line height is 1.2 times the font size; a 10 pt font gives 12.
        phrase.setLeading(f.getSize() * 1.2f);
        // Strips every trailing newline, so "a\n\n" becomes "a".
        while (content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }
        // HTML4 entities are unescaped before the conversion, so "&amp;" becomes "&".
        phrase.addAll(PdfCellUtil.toElements(StringEscapeUtils.unescapeHtml4(content), f));
        cell.addElement(phrase);
        return cell.createPdfPCell();
    }

    public static Table createTable(String[][] content, FontSettings f) {
        // The column count comes from the first row, and each row then adds as many cells as it
        // has entries.
        var table = new Table(content[0].length);
        table.getDefaultCell().setBorder(Table.NO_BORDER);
        // Marks the first row as the header row; the index counts from 0.
        table.setLastHeaderRow(0);

        for (int i = 0; i < content.length; i++) {
            for (int column = 0; column < content[i].length; column++) {
                var phrase = new Phrase();
                phrase.setLeading(f.getSize() * 1.2f);
                phrase.addAll(PdfCellUtil.toElements(TextUtil.normalize(content[i][column]), f));
                var cell = new Cell(phrase);
                // Only the header row gets a border, and only at the bottom.
                if (i == 0) {
                    cell.setBorder(Rectangle.BOTTOM);
                }
                // Alignment follows the header of the cell's column, so the header and every cell
                // below it are aligned the same way.
                if (rightAlignedHeaderPattern.matcher(content[0][column]).matches()) {
                    cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
                }
                table.addCell(cell);
            }
        }

        table.setBorder(Table.NO_BORDER);
        table.setConvert2pdfptable(true);
        return table;
    }

    /**
     * Walks the filter and keeps the labels whose flag is set, so both label lists need at least
     * filter.length entries. For the filter [true, false, true], top labels [A, B, C] and bottom
     * labels [x, y, z], the result is ["A - x", "C - z"].
     */
    public static List<String> selectLabels(boolean[] filter, List<String> topLabels, @Nullable List<String> bottomLabels) {
        var labels = new ArrayList<String>(filter.length);
        for (int index = 0; index < filter.length; index++) {
            if (filter[index]) {
                if (bottomLabels != null) {
                    labels.add(String.format("%s - %s", topLabels.get(index), bottomLabels.get(index)));
                } else {
                    labels.add(topLabels.get(index));
                }
            }
        }
        return labels;
    }

    /**
     * Returns one pair per group filter: index 0 is a header such as "1. Gruppe:\n", numbered from
     * 1, and index 1 is the selected labels. Labels are joined by newlines for questions with a
     * second level, otherwise by ", ".
     */
    public static List<String[]> buildGroupRows(GroupSelector groups, Question question) {
        var list = new LinkedList<String[]>();
        var filter = groups.getFilters(question);
        var topLabels = question.getAnswerOptions();
        var bottomLabels = question.getBottomLabels();
        for (int groupIndex = 0; groupIndex < filter.size(); groupIndex++) {
            String groupHeader = String.format("%d. Gruppe:\n", groupIndex + 1);
            String labelText;
            if (question.hasSecondLevel()) {
                // Show top and bottom level labels together, one per line.
                labelText = String.join("\n", selectLabels(filter.get(groupIndex), topLabels, bottomLabels));
            } else {
                // Show only top level labels.
                labelText = String.join(", ", selectLabels(filter.get(groupIndex), topLabels, null));
            }
            list.add(new String[]{groupHeader, labelText});
        }
        return list;
    }

}
