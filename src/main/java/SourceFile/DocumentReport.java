/*
 * Builds a Word report with docx4j: beginDocument loads a template and sets the document, styles
 * and survey fields, later methods append paragraphs and tables to the main document part, and
 * closeDocument saves it to the file. Every other method reads those fields, so beginDocument has
 * to run first. Charts and legends are drawn into BufferedImage objects through Graphics2D set up
 * by createGraphics, then embedded as images in table cells. renderBlocks walks the report
 * elements and turns text blocks into heading or text paragraphs, group blocks into titled result
 * tables, and questions into answer tables with a chart cell whose layout depends on the diagram
 * type.
 */
package SourceFile;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import one.util.streamex.StreamEx;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;

public class DocumentReport extends ReportBase {
    /**
     * Target of all appended content; it stays null until beginDocument loads the template.
     */
    private WordprocessingMLPackage document;
    private DateLabels           survey;
    private StyleSet styles;

    public DocumentReport(File file, ReportOptions options) {
        super(file, options);
    }

    @Override
    protected void beginDocument() {
        document = DocxUtil.load("Destillevorlage.docx");
        this.styles = StyleSet.create(document);
        this.survey = ReportContext.create();
        DocxUtil.prepare(document);
    }

    @Override
    protected void closeDocument() {
        DocxUtil.save(document, file);
    }

    @Override
    protected void renderStatistics() {
        // Left column holds labels and right column holds values; the widths are set only after
        // all four cells are filled.
        var surveyTable = DocxUtil.createTable(document, 2, 2);
        var countLabelCell         = DocxUtil.getCell(surveyTable, 0, 0);
        var surveyCell             = DocxUtil.getCell(surveyTable, 0, 1);
        var questionnaireLabelCell = DocxUtil.getCell(surveyTable, 1, 0);
        var questionnaireCountCell = DocxUtil.getCell(surveyTable, 1, 1);

        // The boolean passed to describeCount is true only when getVaCount() is above 1, so a
        // count of 1 gets the other wording.
        DocxUtil.addContent(countLabelCell, DocxUtil.labelParagraph(survey.describeCount(survey.getVaCount() > 1) + ":", styles));
        DocxUtil.addContent(surveyCell, DocxUtil.labelParagraph(describeSurvey(this.survey), styles));
        DocxUtil.addContent(questionnaireLabelCell, DocxUtil.labelParagraph("Betrachtete Frageb\u00f6gen:", styles));
        DocxUtil.addContent(questionnaireCountCell, DocxUtil.labelParagraph(describeGroups(this.survey,
                                                                    ReportContext.groups()), styles));
        DocxUtil.setColumnWidths(surveyTable, List.of(4000, 6000));
        // The trailing empty paragraph keeps this table apart from whatever is appended next.
        addEmptyParagraph();
    }

    @Override
    protected void renderQuestion(Question question) {
        // An empty paragraph goes before each question table, and another goes after it.
        document.getMainDocumentPart().getContent().add(DocxUtil.factory().createP());
        var questionTable = DocxUtil.createTable(document, 2, 2);
        // The second column's two cells are merged, so the chart spans both rows beside the title
        // and the group listing.
        DocxUtil.mergeCells(questionTable, 1, 0, 1);
        var label = DocxUtil.getCell(questionTable, 0, 0);
        fillCell(label, question.getText(), true);
        var groupCell = DocxUtil.getCell(questionTable, 1, 0);
        var content = groupCell.getContent();
        // Removes whatever the cell already holds, so the group listing is its only content.
        content.clear();
        var groupRows = TableFactory.buildGroupRows(ReportContext.groups(), question);
        // With a single group only the label text at index 1 is written, without the "1. Gruppe:"
        // header; with several groups each header is followed by its labels, indented by 100.
        if (groupRows.size() == 1) {
            DocxUtil.addCellText(groupCell, groupRows.get(0)[1], styles.text(), styles);
        } else {
            for (var entry : groupRows) {
                DocxUtil.addCellText(groupCell, entry[0], styles.text(), styles);
                var labelParagraphs = DocxUtil.addCellText(groupCell, entry[1], styles.text(), styles);
                StreamEx.of(labelParagraphs).forEach(e -> DocxUtil.setIndent(e, 100));
            }
        }
        var renderer = createRenderer(question);
        // The chart is drawn into a fixed 300 by 90 image with an alpha channel.
        var width    = 300;
        var height   = 90;
        var image    = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        var graphics = this.createGraphics(image);
        renderer.render(graphics, width, height);
        graphics.dispose();
        var chart = DocxUtil.getCell(questionTable, 0, 1);
        try {
            // If the image cannot be created, the error is logged and the table is still finished
            // and sized.
            DocxUtil.addContent(chart, DocxUtil.createImage(image, document, JcEnumeration.CENTER));
        } catch (Docx4JException e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        // 3000 + 7000 gives the same total width of 10000 that fitColumns and the group tables
        // use.
        DocxUtil.setColumnWidths(questionTable, List.of(3000, 7000));
        addEmptyParagraph();
    }

    @Override
    protected void addParagraph(String text, boolean spaced) {
        var p = DocxUtil.paragraph(text, styles.title(), styles, JcEnumeration.LEFT);
        // keepNext keeps this paragraph on the same page as the paragraph that follows it.
        DocxUtil.paragraphProperties(p).setKeepNext(new BooleanDefaultTrue());
        if (spaced) {
            DocxUtil.setSpacing(p, 300, null);
        }
        document.getMainDocumentPart().getContent().add(p);
    }

    private void addHeading(String text) {
        // The text may produce several paragraphs, and each one gets keepNext so the whole heading
        // stays with the content after it.
        for (var p : DocxUtil.paragraphs(text, this.styles.heading(), styles, JcEnumeration.LEFT)) {
            DocxUtil.paragraphProperties(p).setKeepNext(new BooleanDefaultTrue());
            document.getMainDocumentPart().getContent().add(p);
        }
    }

    private void addText(String text) {
        for (var p : DocxUtil.paragraphs(text, this.styles.text(), styles, JcEnumeration.LEFT)) {
            document.getMainDocumentPart().getContent().add(p);
        }
    }

    @Override
    protected void renderBlocks() {
        // Elements of any other type fall through every branch and add nothing.
        for (Element element : elements()) {
            if (element instanceof TextBlock textBlock) {
                if (textBlock.isHeading()) {
                    if (textBlock.hasSpacing()) {
                        addParagraph(textBlock.getText(), true);
                    } else {
                        addHeading(textBlock.getText());
                    }
                } else {
                    addText(textBlock.getText());
                }
            } else if (element instanceof GroupBlock) {
                addEmptyParagraph();
                var          group = (GroupBlock)element;
                // Results are looked up by element, and a group block's result is expected to be a
                // GroupResults.
                var          groupResults = (GroupResults)this.results.get(element);
                List<Integer> widths = new ArrayList<>();
                // Two columns split 1400 + 8600; one column takes the full 10000.
                if (groupResults.hasTwoColumns()) {
                    widths.add(1400);
                    widths.add(8600);
                } else {
                    widths.add(10000);
                }
                // The group title goes into its own one-cell table above the results table.
                var heading = DocxUtil.getCell(DocxUtil.createTable(document, 1, 1), 0, 0);
                fillCell(heading, group.getTitle(), true);
                addTable(groupResults.getHeadings(), groupResults.getColumns(), widths);
                addEmptyParagraph();
            } else if (element instanceof Question) {
                var question = ((Question)element);
                var diagram  = diagramTypeFor(question);
                var chart    = (ChartData) this.results.get(question);
                // content is indexed [row][column], and content[0] is read below, so at least one
                // row is expected.
                var content    = chart.getRows();
                Tbl table;
                Tc          labelCell, chartCell;
                Dimension   size = null;

                // First table row that receives answer data; the rows above it hold the label, and
                // in the wide layout the chart as well.
                int rowStart = 1;
                switch (diagram) {
                    case NORMAL_DIAGRAMM: {
                        // One extra row holds the label and one extra column holds the chart next
                        // to the content.length data rows.
                        table = DocxUtil.createTable(document, content.length + 1, content[0].length + 1);
                        // fitColumns returns the chart column width; for three data columns whose
                        // first header is not "Abk.", that is 10000 - 3*1400 = 5800, which gives
                        // an image width of 5800/22 = 263.
                        int width = fitColumns(table, content[0]);
                        // the last column holds the chart and spans all rows
                        DocxUtil.mergeCells(table, content[0].length, 0, content.length);
                        chartCell = DocxUtil.getCell(table, 0, content[0].length);
                        size = new Dimension(width / 22, 190);
                        labelCell = DocxUtil.getCell(table, 0, 0);
                        DocxUtil.mergeVertical(table, 0, 0, content[0].length - 1);
                        break;
                    }
                    case WIDE_DIAGRAMM: {
                        // Two extra rows: row 0 holds the question label, row 1 holds the
                        // full-width chart, and the data starts at row 2.
                        table = DocxUtil.createTable(document, content.length + 2, content[0].length);
                        DocxUtil.mergeVertical(table, 0, 0, content[0].length - 1);
                        DocxUtil.mergeVertical(table, 1, 0, content[0].length - 1);
                        size = new Dimension(500, 190);
                        labelCell = DocxUtil.getCell(table, 0, 0);
                        chartCell = DocxUtil.getCell(table, 1, 0);
                        rowStart = 2;
                        break;
                    }
                    default: {
                        // Two rows, one for the label and one for the chart cell; size stays null
                        // in this layout.
                        table = DocxUtil.createTable(document, 2, 1);
                        labelCell = DocxUtil.getCell(table, 0, 0);
                        chartCell = DocxUtil.getCell(table, 1, 0);
                        break;
                    }
                }
                fillCell(labelCell, question.getText(), true);
                // A skipped diagram only gets a message in the chart cell, and continue moves
                // straight to the next element without writing data or an image.
                if (diagram.equals(DiagramType.SKIP_DIAGRAMM)) {
                    fillCellParagraph(chartCell, "Diagramm konnte nicht erzeugt werden (Zu viele Spalten oder Zeilen)", true);
                    addEmptyParagraph();
                    continue;
                }
                // Fills column by column; each column's first data cell is cleared before the rows
                // are written.
                for (int cellIndex = 0; cellIndex < content[0].length; cellIndex++) {
                    DocxUtil.clearCell(DocxUtil.getCell(table, rowStart, cellIndex));
                    for (int rowIndex = 0; rowIndex < content.length; rowIndex++) {
                        // Tight spacing is used only in the normal layout, where the data sits
                        // beside the chart.
                        boolean small = diagram == DiagramType.NORMAL_DIAGRAMM;
                        // Reversed questions put each value into a single paragraph, while other
                        // questions let fillCell split the value into several paragraphs.
                        if (question.isReversed()) {
                            fillCellParagraph(DocxUtil.getCell(table, rowIndex + rowStart, cellIndex), content[rowIndex][cellIndex], small);
                        } else {
                            fillCell(DocxUtil.getCell(table, rowIndex + rowStart, cellIndex), content[rowIndex][cellIndex], small);
                        }
                    }
                }
                if (chartCell != null) {
                    var chartImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_4BYTE_ABGR);
                    var renderer   = this.createGraphics(chartImage);
                    // The legend is drawn into its own image and then copied onto the right side
                    // of the chart image.
                    if (this.results.showsLegend()) {
                        var legendSize  = chart.getLegendSize(ImageQuality.LOW);
                        var legendImage = new BufferedImage(legendSize.width, legendSize.height, BufferedImage.TYPE_4BYTE_ABGR);
                        var legendGraphics = this.createGraphics(legendImage);
                        drawLegend(legendGraphics, chart, ImageQuality.LOW);
                        legendGraphics.dispose();

                        // draw the legend at the right edge of the chart image
                        size.width -= legendSize.width;
                        // Example: with a width of 263 and a legend 80 wide, the chart keeps 183
                        // and the legend starts at x = 183, centred vertically at 190/2 -
                        // height/2.
                        renderer.drawImage(legendImage, size.width, size.height/2 - legendSize.height/2, null);
                    }
                    // The chart receives the reduced size, so it fills only the area to the left
                    // of the legend.
                    chart.draw(renderer, size);
                    renderer.dispose();
                    try {
                        // The image is wrapped in a centred paragraph with tight spacing before it
                        // is added to the chart cell.
                        var p = DocxUtil.alignParagraph(DocxUtil.createInlineImage(chartImage, document, -1), JcEnumeration.CENTER);
                        DocxUtil.setTightSpacing(p);
                        DocxUtil.addContent(chartCell, p);
                    } catch (Docx4JException e) {
                        logger.log(Level.SEVERE, e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                addEmptyParagraph();
            }
        }
    }

    /**
     * Sets the column widths out of a total of 10000 and returns the width left for the last
     * (chart) column. The first column gets 800 when its header is exactly "Abk." and 1400
     * otherwise, and each further data column gets 1400. For the headers {"Abk.", "A", "B"} the
     * widths are 800, 1400, 1400 and 6400, and the method returns 6400.
     */
    private int fitColumns(Tbl table, String[] content) {
        var itemWidths      = new ArrayList<Integer>();
        int reservedWidth   = 1400;
        int remainingWidth = 10000;
        if (content[0].equals("Abk.")) {
            itemWidths.add(800);
            remainingWidth -= 800;
        } else {
            itemWidths.add(reservedWidth);
            remainingWidth -= reservedWidth;
        }
        for (int itemIndex = 1; itemIndex < content.length; itemIndex++) {
            itemWidths.add(reservedWidth);
            remainingWidth -= reservedWidth;
        }
        itemWidths.add(remainingWidth);
        DocxUtil.setColumnWidths(table, itemWidths);
        return remainingWidth;
    }

    private void addEmptyParagraph() {
        var p = DocxUtil.factory().createP();
        document.getMainDocumentPart().getContent().add(p);
    }

    /**
     * Every chart and legend image is drawn through a Graphics2D that has GraphicsSettings
     * applied.
     */
    protected Graphics2D createGraphics(BufferedImage image) {
        var graphics = image.createGraphics();
        GraphicsSettings.apply(graphics);
        return graphics;
    }

    /**
     * content is indexed [column][row]. The table has content[0].length + 1 rows and
     * content.length columns, with the headings in row 0. The check throws only when the heading
     * count matches neither the number of widths nor the number of columns.
     */
    private void addTable(String[] heading, String[][] content, List<Integer> widths) {
        if (heading.length != widths.size() && heading.length != content.length) {
            throw new IllegalArgumentException("All lengths must be equal");
        }
        var t = DocxUtil.createTable(document, content[0].length + 1, content.length);
        DocxUtil.setColumnWidths(t, widths);
        for (int item = 0; item < heading.length; item++) {
            fillCell(DocxUtil.getCell(t, 0, item), heading[item], true);
        }
        // A single border object, a single line of size 1 with automatic colour, is shared by
        // every body cell.
        var border =  DocxUtil.factory().createCTBorder();
        border.setColor("auto");
        border.setVal(STBorder.SINGLE);
        border.setSz(BigInteger.ONE);
        border.setSpace(BigInteger.ZERO);
        for (int row = 0; row < content[0].length; row++) {
            for (int column = 0; column < content.length; column++) {
                var cell = DocxUtil.getCell(t, row + 1, column);
                DocxUtil.setBorder(cell, border);
                DocxUtil.setTopBorder(cell, border);
                DocxUtil.setBottomBorder(cell, border);
                DocxUtil.setRightBorder(cell, border);
                // Reading content[column][row] turns each column array into a table column.
                DocxUtil.addContent(cell, DocxUtil.styledParagraph(content[column][row], styles.tableText()));
            }
        }
    }

    /**
     * The text may become several paragraphs; with tight set, each one gets tight spacing before
     * all are added to the cell.
     */
    private void fillCell(Tc cell, String content, boolean tight) {
        var paragraph = DocxUtil.paragraphs(content, styles.text(), styles, JcEnumeration.LEFT);
        if (tight) {
            for (var p : paragraph) {
                DocxUtil.setTightSpacing(p);
            }
        }
        DocxUtil.addAllContent(cell, paragraph);
    }

    /**
     * Unlike fillCell, the whole text goes into exactly one paragraph.
     */
    private void fillCellParagraph(Tc cell, String content, boolean tight) {
        var p = DocxUtil.paragraph(content, styles.text(), styles, JcEnumeration.LEFT);
        if (tight) {
            DocxUtil.setTightSpacing(p);
        }
        DocxUtil.addContent(cell, p);
    }

}
