package SourceFile;

import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts in OpenPDF cells: as chunks, measured, and centimetres as points.
 */
public final class PdfCellUtil {
    private PdfCellUtil() {
    }

    /**
     * @return the lines of the text as chunks in the font, with a line break between them
     */
    public static List<Element> toElements(String text, FontSettings font) {
        return toElements(text, font, TextAlignment.NONE);
    }

    public static List<Element> toElements(String text, FontSettings font, TextAlignment alignment) {
        var elements = new ArrayList<Element>();
        // The limit -1 keeps trailing empty lines, so a text ending in a line break still ends
        // with an empty chunk after that break.
        for (String line : text.split("\n", -1)) {
            // Breaks go only between lines, never before the first or after the last.
            if (!elements.isEmpty()) {
                elements.add(Chunk.NEWLINE);
            }
            elements.add(new Chunk(line, font.getFont()));
        }
        return elements;
    }

    public static void addText(PdfPCell cell, String text, FontSettings font) {
        addText(cell, text, font, font, null);
    }

    /**
     * Adds the text as a paragraph in the font, with the line spacing of the leading font.
     *
     * @param cache where the elements of repeating texts are kept, or null
     */
    public static void addText(PdfPCell cell, String text, FontSettings font, FontSettings leadingFont, BoundedCache cache) {
        var p = new Paragraph();
        // Line spacing is 1.2 times the leading font's size: a 10 pt leading font gives 12 pt per
        // line, whatever font the text itself uses.
        p.setLeading(leadingFont.getSize() * 1.2f);
        String normalized = TextUtil.normalize(text);
        // The key holds size, style and the normalized text, so the same text in another size or
        // style gets elements of its own.
        p.addAll(cache == null ? toElements(normalized, font)
                : cache.computeIfAbsent(font.getSize() + ":" + font.getFont().getStyle() + ":" + normalized,
                        key -> toElements(normalized, font)));
        cell.addElement(p);
    }

    /**
     * @return the height of the cell's content and padding at the width of an A4 page
     */
    public static float measureHeight(PdfPCell cell) {
        var table = new PdfPTable(1);
        // The full A4 width is about 595 points, with no page margins taken off.
        table.setTotalWidth(PageSize.A4.getWidth());
        table.addCell(cell);
        // The cell is the table's only row, so that row's height is the cell's height.
        return table.getRowHeight(0);
    }

    /**
     * @return the width a table of equal columns with these header cells needs: as many times the
     *         widest text plus one point and the padding on both sides, or the whole available width
     *         when one header is the flexible one, whose text column takes what room there is
     */
    public static float measureWidth(String[] cells, float available, String flexible, FontSettings font, int padding) {
        float widest = 0;
        for (String cell : cells) {
            // A flexible header gives the whole width at once, even when it comes after other
            // headers.
            if (cell.equals(flexible)) {
                return available;
            }
            // A drawn line adds up the glyph widths one by one and breaks a word as soon as the
            // sum passes the room between the paddings, so an exact fit is broken by rounding; one
            // point more keeps the widest word whole.
            widest = Math.max(widest, font.getBaseFont().getWidthPoint(cell, font.getSize()) + 1 + 2 * padding);
        }
        // With three headers, a widest text of 40 pt and padding 2, each column needs 40 + 1 + 4 =
        // 45, so 135 in all, but never more than the available width.
        return Math.min(widest * cells.length, available);
    }

    /**
     * @return the centimetres in PDF points
     */
    public static float toPoints(float centimetres) {
        // One inch is 2.54 cm and 72 points, so 1 cm is about 28.35 points and 21 cm about 595
        // points.
        return centimetres / 2.54f * 72f;
    }
}
