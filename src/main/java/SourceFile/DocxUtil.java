package SourceFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STTblLayoutType;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblGridCol;
import org.docx4j.wml.TblWidth;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Tr;

/**
 * Building blocks of the DOCX report on docx4j: the template, tables, cells, paragraphs and
 * images. Table widths are in twentieths of a point; the template's text is 10000 wide.
 */
public final class DocxUtil {
    /**
     * Shared by all documents, so image names and ids stay distinct within a run; starting at 1
     * keeps every id positive.
     */
    private static final AtomicInteger imageIds = new AtomicInteger(1);

    private DocxUtil() {
    }

    public static ObjectFactory factory() {
        return Context.getWmlObjectFactory();
    }

    /**
     * @param name the name of a template in the resources
     */
    @SneakyThrows
    public static WordprocessingMLPackage load(String name) {
        // The leading slash resolves the name from the classpath root rather than from this
        // class's package.
        try (var in = DocxUtil.class.getResourceAsStream("/" + name)) {
            return WordprocessingMLPackage.load(in);
        }
    }

    /**
     * Removes the template's sample paragraphs, keeping its styles and page settings.
     */
    public static void prepare(WordprocessingMLPackage document) {
        // Only the body's content list is emptied; the styles sit in their own part and stay.
        document.getMainDocumentPart().getContent().clear();
    }

    @SneakyThrows
    public static void save(WordprocessingMLPackage document, File file) {
        document.save(file);
    }

    /**
     * Appends a table of equal columns to the document; each cell holds the empty paragraph that a
     * cell needs, one point high.
     */
    public static Tbl createTable(WordprocessingMLPackage document, int rows, int columns) {
        var table = factory().createTbl();
        table.setTblPr(factory().createTblPr());
        // A fixed layout keeps the grid widths set below instead of letting Word fit the columns
        // to their content.
        var layout = factory().createCTTblLayoutType();
        layout.setType(STTblLayoutType.FIXED);
        table.getTblPr().setTblLayout(layout);
        table.setTblGrid(factory().createTblGrid());
        for (int r = 0; r < rows; r++) {
            Tr row = factory().createTr();
            for (int c = 0; c < columns; c++) {
                Tc cell = factory().createTc();
                // Every cell must hold a paragraph. Zero spacing and a small mark keep an empty
                // cell from growing taller.
                var empty = factory().createP();
                setTightSpacing(empty);
                var mark = factory().createParaRPr();
                var size = factory().createHpsMeasure();
                // Two half-points, so the paragraph mark is one point high.
                size.setVal(BigInteger.TWO);
                mark.setSz(size);
                paragraphProperties(empty).setRPr(mark);
                cell.getContent().add(empty);
                row.getContent().add(cell);
            }
            table.getContent().add(row);
        }
        var widths = new ArrayList<Integer>();
        for (int c = 0; c < columns; c++) {
            // Integer division drops the remainder: three columns get 3333 each, 9999 in total.
            widths.add(10000 / columns);
        }
        setColumnWidths(table, widths);
        // The table goes after whatever the body already holds.
        document.getMainDocumentPart().getContent().add(table);
        return table;
    }

    /**
     * Replaces the whole grid and sets the table width to the sum, in twentieths of a point; the
     * cells' own widths are not set.
     */
    public static void setColumnWidths(Tbl table, List<Integer> widths) {
        var grid = table.getTblGrid().getGridCol();
        grid.clear();
        for (int width : widths) {
            TblGridCol column = factory().createTblGridCol();
            column.setW(BigInteger.valueOf(width));
            grid.add(column);
        }
        TblWidth total = factory().createTblWidth();
        total.setType(TblWidth.TYPE_DXA);
        total.setW(BigInteger.valueOf(widths.stream().mapToInt(Integer::intValue).sum()));
        table.getTblPr().setTblW(total);
    }

    public static Tc getCell(Tbl table, int row, int column) {
        // Rows and cells may be wrapped in a JAXBElement; unwrap yields the object either way.
        Tr tr = (Tr) XmlUtils.unwrap(table.getContent().get(row));
        return (Tc) XmlUtils.unwrap(tr.getContent().get(column));
    }

    /**
     * Spans the cell of a row across the columns from fromColumn to toColumn.
     */
    public static void mergeVertical(Tbl table, int row, int fromColumn, int toColumn) {
        var span = new TcPrInner.GridSpan();
        // The first cell spans the whole range: columns 1 to 3 give a span of 3.
        span.setVal(BigInteger.valueOf(toColumn - fromColumn + 1));
        cellProperties(getCell(table, row, fromColumn)).setGridSpan(span);
        Tr tr = (Tr) XmlUtils.unwrap(table.getContent().get(row));
        // Removes the covered cells, 2 and 3 in that example, so later cells of this row move left
        // by the span minus one.
        tr.getContent().subList(fromColumn + 1, toColumn + 1).clear();
    }

    /**
     * Spans the cell of a column down the rows from fromRow to toRow.
     */
    public static void mergeCells(Tbl table, int column, int fromRow, int toRow) {
        for (int row = fromRow; row <= toRow; row++) {
            var merge = new TcPrInner.VMerge();
            // The first cell restarts the merge; the following cells get a vMerge without a value,
            // which continues it. Their content stays in the XML.
            if (row == fromRow) {
                merge.setVal("restart");
            }
            cellProperties(getCell(table, row, column)).setVMerge(merge);
        }
    }

    public static void clearCell(Tc cell) {
        // The cell then lacks the paragraph every cell needs, so content has to be added
        // afterwards.
        cell.getContent().clear();
    }

    public static void addContent(Tc cell, Object content) {
        cell.getContent().add(content);
    }

    public static void addAllContent(Tc cell, List<P> paragraphs) {
        cell.getContent().addAll(paragraphs);
    }

    /**
     * Adds the text to the cell, one paragraph per line.
     *
     * @return the paragraphs added
     */
    public static List<P> addCellText(Tc cell, String text, String style, StyleSet styles) {
        // Empty lines become empty paragraphs, and the cell keeps its earlier content.
        var paragraphs = paragraphs(text, style, styles, JcEnumeration.LEFT);
        addAllContent(cell, paragraphs);
        return paragraphs;
    }

    /**
     * @return a paragraph in the style without spacing, for the labels of the header table
     */
    public static P labelParagraph(String text, StyleSet styles) {
        var p = paragraph(text, styles.tableText(), styles, JcEnumeration.LEFT);
        setTightSpacing(p);
        return p;
    }

    /**
     * @return one paragraph in the style holding the lines of the text with line breaks between them
     */
    public static P styledParagraph(String text, String style) {
        var p = factory().createP();
        var styleId = new PPrBase.PStyle();
        styleId.setVal(style);
        paragraphProperties(p).setPStyle(styleId);
        var run = factory().createR();
        // Limit -1 keeps trailing empty lines, so "a\n" gives "a", a break and an empty text, and
        // the final line break is not lost.
        for (String line : TextUtil.normalize(text).split("\n", -1)) {
            if (!run.getContent().isEmpty()) {
                run.getContent().add(factory().createBr());
            }
            var t = factory().createText();
            t.setValue(line);
            // Keeps leading and trailing spaces, which Word would otherwise drop.
            t.setSpace("preserve");
            run.getContent().add(t);
        }
        p.getContent().add(run);
        return p;
    }

    /**
     * @param style  one of the styles of the style set
     */
    public static P paragraph(String text, String style, StyleSet styles, JcEnumeration alignment) {
        return alignParagraph(styledParagraph(text, style), alignment);
    }

    /**
     * @return one paragraph per line of the text
     */
    public static List<P> paragraphs(String text, String style, StyleSet styles, JcEnumeration alignment) {
        var list = new ArrayList<P>();
        // "a\nb" gives two paragraphs in the same style and alignment.
        for (String line : TextUtil.normalize(text).split("\n", -1)) {
            list.add(paragraph(line, style, styles, alignment));
        }
        return list;
    }

    public static PPr paragraphProperties(P p) {
        // Created on first use so callers can set properties without a null check.
        if (p.getPPr() == null) {
            p.setPPr(factory().createPPr());
        }
        return p.getPPr();
    }

    public static P alignParagraph(P p, JcEnumeration alignment) {
        Jc jc = factory().createJc();
        // Replaces any alignment set before.
        jc.setVal(alignment);
        paragraphProperties(p).setJc(jc);
        return p;
    }

    /**
     * Sets the space before and after the paragraph; null leaves that side unchanged.
     */
    public static void setSpacing(P p, Integer before, Integer after) {
        // Existing spacing is reused so that a null side keeps its earlier value.
        var spacing = paragraphProperties(p).getSpacing();
        if (spacing == null) {
            spacing = factory().createPPrBaseSpacing();
            paragraphProperties(p).setSpacing(spacing);
        }
        if (before != null) {
            spacing.setBefore(BigInteger.valueOf(before));
        }
        if (after != null) {
            spacing.setAfter(BigInteger.valueOf(after));
        }
    }

    public static void setTightSpacing(P p) {
        // Zero before and after, in twentieths of a point.
        setSpacing(p, 0, 0);
    }

    public static void setIndent(P p, int left) {
        // A new indent object replaces any earlier one, including its other sides; left is in
        // twentieths of a point.
        var indent = factory().createPPrBaseInd();
        indent.setLeft(BigInteger.valueOf(left));
        paragraphProperties(p).setInd(indent);
    }

    /**
     * Sets the left border of the cell.
     */
    public static void setBorder(Tc cell, CTBorder border) {
        borders(cell).setLeft(border);
    }

    public static void setTopBorder(Tc cell, CTBorder border) {
        borders(cell).setTop(border);
    }

    public static void setBottomBorder(Tc cell, CTBorder border) {
        borders(cell).setBottom(border);
    }

    public static void setRightBorder(Tc cell, CTBorder border) {
        borders(cell).setRight(border);
    }

    /**
     * @param maxWidth the widest the image may be shown, in twentieths of a point, or -1 for its own
     *                 size
     * @return a paragraph holding the image as a PNG
     */
    public static P createInlineImage(BufferedImage image, WordprocessingMLPackage document, int maxWidth)
            throws Docx4JException {
        try {
            var png = new ByteArrayOutputStream();
            // Always stored as PNG, whatever the image came from.
            ImageIO.write(image, "png", png);
            var part = BinaryPartAbstractImage.createImagePart(document, png.toByteArray());
            // The same id serves as both of the drawing's ids; the shared counter keeps it
            // distinct.
            int id = imageIds.getAndIncrement();
            // A negative width keeps the image's own size; otherwise the image is scaled down to
            // maxWidth.
            var inline = maxWidth < 0
                    ? part.createImageInline("chart" + id + ".png", "Diagramm", id, id, false)
                    : part.createImageInline("chart" + id + ".png", "Diagramm", id, id, maxWidth, false);
            var drawing = factory().createDrawing();
            drawing.getAnchorOrInline().add(inline);
            var run = factory().createR();
            run.getContent().add(drawing);
            var p = factory().createP();
            p.getContent().add(run);
            return p;
        } catch (Exception e) {
            throw new Docx4JException("Bild konnte nicht eingefügt werden", e);
        }
    }

    public static P createImage(BufferedImage image, WordprocessingMLPackage document, JcEnumeration alignment)
            throws Docx4JException {
        // -1 keeps the image's own size.
        return alignParagraph(createInlineImage(image, document, -1), alignment);
    }

    private static TcPr cellProperties(Tc cell) {
        // Created on first use, like the paragraph properties.
        if (cell.getTcPr() == null) {
            cell.setTcPr(factory().createTcPr());
        }
        return cell.getTcPr();
    }

    private static TcPrInner.TcBorders borders(Tc cell) {
        var properties = cellProperties(cell);
        // Created on first use, so each side can be set on its own.
        if (properties.getTcBorders() == null) {
            properties.setTcBorders(factory().createTcPrInnerTcBorders());
        }
        return properties.getTcBorders();
    }
}
