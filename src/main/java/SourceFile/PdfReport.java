/*
 * Writes a report to a PDF file with the com.lowagie iText API, as a ReportBase subclass whose
 * hooks run in order. beginDocument opens an A4 document and its writer, the render methods add
 * tables and paragraphs, and closeDocument finishes the file. Headings are not written when met
 * but collected in pendingHeadings, and the next createTable call turns them into its first rows,
 * so a heading shares a kept-together table with the content built after it. Charts are drawn
 * through Graphics2D onto PdfTemplates, scaled to fit, and wrapped as images in table cells beside
 * the answer tables built by TableFactory. document, writer and pendingHeadings are set only in
 * beginDocument, so the other instance methods need it to have run.
 */
package SourceFile;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import de.blubbsoft.common.Stuff;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supports the rendering of report elements to a PDF File.
 *
 */
public class PdfReport extends ReportBase {

	private static final Logger logger = Logger.getLogger(PdfReport.class.getName());

	/**
	 * Shared by every PdfReport instance; createGroupTable passes it to PdfCellUtil.addText for
	 * group titles and headers.
	 */
	public static final BoundedCache cache = new BoundedCache(100);

    /**
     * Returned by fontForLevel for first- and second-level headings; headingFont also sets the
     * text in addParagraph.
     */
    private static final FontSettings headingFont = FontSettings.create(15, Font.BOLD);
    private static final FontSettings subHeadingFont = FontSettings.create(15, Font.NORMAL);

	private Document document;
	private PdfWriter writer;

	/**
	 * Filled by renderBlocks and drained by createTable; it is null until beginDocument runs.
	 */
	List<TextBlock> pendingHeadings;

	/**
	 * Returns whether a given Element is a Text Element
	 */
	public static boolean isTextElement(SourceFile.Element element) {
		return (element instanceof TextBlock);
	}

	/**
	 * Creates a new PDF Report at the given location using the given options.
	 */
	public PdfReport(File file, ReportOptions options) {
		super(file, options);
	}

	@Override
	@SneakyThrows
	protected void beginDocument()
	{
        // A4 with 40-point margins on every side; PdfPageEventHandler centers its header between
        // these margins and places it 25 points above the top one.
        document = new Document(PageSize.A4, 40, 40, 40, 40);
        // Checked exceptions here, such as a file that cannot be opened, are rethrown unchecked by
        // @SneakyThrows.
        writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        pendingHeadings = new ArrayList<TextBlock>();

        // The creation date is stamped only when Stuff.isEmpty reports the jetty.port system
        // property as empty.
        if(Stuff.isEmpty(System.getProperty("jetty.port"))) {
            document.addCreationDate();
        }
        document.addCreator("Daten-Destille");
        String title = formatTitle( statistics.getName() );
        document.addTitle( title );

        // Registered before document.open() so that the handler's onOpenDocument has built its
        // template and font before the first page ends.
        writer.setPageEvent(new PdfPageEventHandler(this, title));

        document.open();
	}

	@Override
	@SneakyThrows
	protected void closeDocument() {
		// Headings still waiting for a table are written in one of their own.
		if (!pendingHeadings.isEmpty()) {
			document.add(createTable(null));
		}
		document.close();
	}

	@Override
	protected void renderBlocks() {
		// Elements that are not a TextBlock, GroupBlock or Question are passed over without
		// output.
		for(SourceFile.Element element : elements()) {
			if(element instanceof TextBlock) {

				TextBlock textBlock = (TextBlock)element;

				if (textBlock.isHeading()) {
					// Headings are not rendered here; they wait in pendingHeadings and
					// become the leading rows of the next table that createTable builds, so a
					// heading stays with the content that follows it.
					pendingHeadings.add(textBlock);
				} else {
					// createTable also drains pendingHeadings, so any waiting headings become the
					// rows above this text.
					PdfPTable table = createTable(null);
					table.setWidthPercentage(100f);
					table.addCell(createCell(textBlock));
					document.add(table);
				}
			} else if(element instanceof GroupBlock) {
				GroupBlock groupBlock = (GroupBlock) element;
				// results maps each element to its computed data; for a group block that entry is
				// cast to GroupResults.
				GroupResults groupResults = (GroupResults) results.get(element);

				float width = document.getPageSize().getWidth();

                // The first column's width is the measured height of the word "Gruppe" times 1.2.
                // setWidths treats the numbers as ratios, so with w = 18 on a 595-point page the
                // columns split 18 : 577.
                float w = measureTextHeight("Gruppe", normalFont)*1.2f;
				float[] widths = groupResults.hasTwoColumns() ?
					new float[]{w, width-w} :
					new float[]{width};

				PdfPTable t = createGroupTable(groupBlock.getTitle(), groupResults.getHeadings(), groupResults.getColumns(), widths);
				t.setWidthPercentage(100f);
				t.getDefaultCell().setBorder(Rectangle.NO_BORDER);
				// The whole group table, including any drained headings, is moved to the next page
				// rather than split when it fits there.
				t.setKeepTogether(true);

				document.add(t);
			} else if(element instanceof Question) {

                Question question = (Question) element;
                ChartData chartData = (ChartData) results.get(question);
                DiagramType diagramType = diagramTypeFor(question);
                // columnWidths fixes the column count: two or three for NORMAL_DIAGRAMM and one or
                // two for the other types, with the extra column only in compact mode.
                float[] widths = columnWidths(diagramType);

                PdfPTable table = createTable(widths);
                table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                table.getDefaultCell().setPadding(0f);
                table.setWidthPercentage(100f);

                // When no diagram is drawn, the question text and a notice take the table's cells
                // instead.
                if (diagramType.equals(DiagramType.SKIP_DIAGRAMM))
                {
                    table.addCell(TableFactory.createCell(question.getText(), normalFont));
                    PdfPCell p = TableFactory.createCell("Diagramm konnte nicht erzeugt werden (Zu viele Spalten oder Zeilen), bitte Gruppen festlegen.",messageFont);
                    table.addCell(p);
                }
                else
                {

                    Dimension dim = chartData.getDimension();
                    float width;
                    // Compact mode passes 7.5 instead of 8.7 to PdfCellUtil.toPoints for the
                    // template width.
                    if(results.isCompact()) {
                        width = PdfCellUtil.toPoints(7.5F);
                    } else {
                        width = PdfCellUtil.toPoints(8.7F);
                    }

                    if (diagramType.equals(DiagramType.WIDE_DIAGRAMM))
                    {
                        // Both the PDF width and the drawing dimension are doubled, so the width
                        // ratio in the scale below, and with it the fit, stays the same as for a
                        // normal chart.
                        width*=2;
                        dim.width*=2;
                    }


                    float height = PdfCellUtil.toPoints(chartData.getHeight());

                    PdfTemplate template = writer.getDirectContent().createTemplate(width, height);

                    Graphics2D g2 = template.createGraphics(width, height, normalFont.getFontMapper());

                    // One uniform factor keeps the aspect ratio and fits the drawing inside the
                    // template: for a 250 by 150 template and a 500 by 200 drawing, min(0.5, 0.75)
                    // = 0.5.
                    float scale = Math.min(width/dim.width, height/dim.height);
                    g2.scale(scale, scale);

                    chartData.draw( g2, dim );

                    // Disposing the Graphics2D ends drawing into the template before it is wrapped
                    // as an image.
                    g2.dispose();

                    Image image = Image.getInstance(template);

                    // Converts the first column's ratio to points. On A4 with 40-point margins the
                    // content width is 515, so widths {7, 7} give 515 / 14 * 7 = 257.5 and {7, 7,
                    // 3} give 515 / 17 * 7 ≈ 212.1.
                    double totalWidth = IntStream.range(0, widths.length).mapToDouble(idx->widths[idx]).sum();
                    float firstColWidth = (float) ((document.right()-document.left()) / totalWidth) * widths[0];

                    PdfPCell[] answerCells = createAnswerCells(
                            question,
                            chartData.getRows(),
                            normalFont,
                            firstColWidth,
                            diagramType
                    );

                    PdfPCell diagramCell = new PdfPCell(image, false);
                    diagramCell.setBorder(Rectangle.NO_BORDER);
                    diagramCell.setPaddingLeft(10);
                    diagramCell.setPaddingRight(10);

                    PdfPTable temp = new PdfPTable(1);
                    temp.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                    // For NORMAL_DIAGRAMM, answerCells[0] fills the first column by itself and the
                    // diagram alone goes into the second; for other types answerCells[0] is
                    // stacked above the diagram in one cell.
                    if(diagramType.equals(DiagramType.NORMAL_DIAGRAMM))
                    {
                        answerCells[0].setBorder(Rectangle.NO_BORDER);
                        answerCells[0].setPadding(0f);
                        table.addCell(answerCells[0]);
                    }
                    else
                    {
                        temp.addCell(answerCells[0]);
                    }

                    temp.addCell(diagramCell);
                    table.addCell(temp);

                    // Compact mode adds a second, smaller chart at 60% of the main height in the
                    // narrow last column.
                    if(results.isCompact()) {
                        PdfPTable chartTable = new PdfPTable(1);

                        PdfContentByte pcb = writer.getDirectContent();

                        PdfPCell chartCell = createChartCell(
                                (float) (height * 0.6d),
                                pcb, chartData
                        );
                        chartCell.setBorder(Rectangle.NO_BORDER);
                        chartTable.addCell(chartCell);

                        PdfPCell c = new PdfPCell(chartTable);

                        c.setVerticalAlignment(Element.ALIGN_TOP);
                        c.setPaddingTop(10);
                        c.setBorder(Rectangle.NO_BORDER);
                        table.addCell(c);
                    }

                    // Entries after the first hold the answer table or the no-answer notice; for
                    // NORMAL_DIAGRAMM with answers there is only one entry, so this loop adds
                    // nothing.
                    for( int i = 1; i < answerCells.length; i++) {
                        PdfPCell groupCell = answerCells[i];
                        groupCell.setBorder(Rectangle.NO_BORDER);
                        PdfPCell tempCell = new PdfPCell();
                        tempCell.setBorder(Rectangle.NO_BORDER);

                        // The first row of a nested answer table is repeated at the top of each
                        // page when the table is split.
                        if(groupCell.getTable() != null) {
                            groupCell.getTable().setHeaderRows(1);
                        }
                        // Both branches fill three columns per entry: either the group cell plus
                        // two spacers, or a group cell spanning two columns plus one spacer.
                        if(question.isMultiSelect())
                        {
                            table.addCell(groupCell);
                            table.addCell(tempCell);
                        }
                        else
                        {
                            groupCell.setColspan(2);
                            table.addCell(groupCell);
                        }
                        table.addCell(tempCell);
                    }
                }

                document.add(table);
            }

		}
	}

	/**
	 * Hilfsfunktion welche eine neue Tabelle mit den richtigen Einstellungen erstellt.
	 */
	private PdfPTable createTable(@Nullable float[] widths) {
		// A null or one-element widths array yields a one-column table; otherwise the array gives
		// both the column count and their ratios.
		PdfPTable t;

		if (widths == null || widths.length == 1) {
			t = new PdfPTable(1);
		} else {
			t = new PdfPTable(widths.length);
			t.setWidths(widths);
		}

		t.setWidthPercentage(100f);

		// Each waiting heading becomes a borderless row spanning all columns above the caller's
		// content, and the list is then cleared so no heading is written twice.
		if (!pendingHeadings.isEmpty()) {
			for(TextBlock textBlock : pendingHeadings) {
				PdfPCell cell = createCell(textBlock);
				cell.setPaddingBottom(10f);
				cell.setBorder(Rectangle.NO_BORDER);
				if (widths != null && widths.length > 1) {
					cell.setColspan(widths.length);
				}
				t.addCell(cell);
			}
			pendingHeadings.clear();
		}

		// The 5-point spacing before and after separates consecutive tables.
		t.setKeepTogether(true);
		t.setSpacingBefore(5f);
		t.setSpacingAfter(5f);

		return t;
	}

	/**
	 * Helper function to create normalized cells.
	 */
	static PdfPCell createCell(TextBlock textBlock) {
		// Cells are borderless and unpadded, and the font is chosen from the block's heading
		// level.
		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPadding(0);

		PdfCellUtil.addText(cell, textBlock.getText(), fontForLevel(textBlock.getLevel()));

		return cell;
	}

    /**
     * Draws the chart at ImageQuality.HIGH into a template of fixed width and the given height,
     * scales it uniformly like the main diagram, and centers it in a borderless cell.
     */
    private static PdfPCell createChartCell(float height, PdfContentByte pcb, ChartData chartData) {
        // Create chart
        float width = PdfCellUtil.toPoints(2);

        Dimension dim = chartData.getDimensionFor(ImageQuality.HIGH);
        PdfTemplate template = pcb.createTemplate(width, height);

        Graphics2D g2 = template.createGraphics(width, height, normalFont.getFontMapper());
        float scale = Math.min(width/dim.width, height/dim.height);
        g2.scale(scale, scale);

        renderChart(g2, chartData, ImageQuality.HIGH);
        g2.dispose();

        Image chartImage = Image.getInstance(template);

        PdfPCell chartCell = new PdfPCell(chartImage, false);
        chartCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        chartCell.setPaddingTop(0);
        chartCell.setBorder(Rectangle.NO_BORDER);

        return chartCell;
    }

    /**
     * With no rows, it returns the question text and a "Keine Antwort gewählt" notice, whatever
     * the diagram type. Otherwise the rows become a TableFactory table whose first row loses its
     * borders and gets 2 points of padding. NORMAL_DIAGRAMM gets one cell nesting the question
     * text over that table, and other types get the text cell and the table cell separately.
     */
    public static PdfPCell[] createAnswerCells(
            Question question,
            String[][] rows,
            FontSettings font,
            float firstColumnWidth,
            DiagramType diagramType
    ) {
        if (rows.length == 0) {
            PdfPCell tempCell = new PdfPCell(TableFactory.createCell("Keine Antwort gewählt", font));
            tempCell.setBorder(Rectangle.NO_BORDER);
            return new PdfPCell[]{
                    TableFactory.createCell(question.getText(), font),
                    tempCell
            };
        }
        PdfPTable t = TableFactory.createTable(rows, font).createPdfPTable();
        for (PdfPCell c : t.getRow(0).getCells()) {
            c.setBorder(Rectangle.NO_BORDER);
            c.setPadding(2f);
        }

        PdfPCell[] answerCells;
        if (diagramType.equals(DiagramType.NORMAL_DIAGRAMM)) {
            PdfPTable titleTable = new PdfPTable(1);
            titleTable.addCell(createTextCell(question.getText(), font));
            PdfPCell c2 = new PdfPCell(t);
            c2.setBorder(Rectangle.NO_BORDER);
            titleTable.addCell(c2);

            answerCells = new PdfPCell[]{
                    new PdfPCell(titleTable)
            };
        } else {
            PdfPCell c2 = new PdfPCell(t);
            c2.setBorder(Rectangle.NO_BORDER);
            answerCells = new PdfPCell[]{
                    createTextCell(question.getText(), font),
                    c2
            };
        }

        // The answer table's total width is fixed from its first row and the first column's width
        // in points, and locked so it does not stretch to fill its cell.
        t.setTotalWidth(PdfCellUtil.measureWidth(rows[0], firstColumnWidth, "Antwort", font, 2));
        t.setLockedWidth(true);
        return answerCells;
    }

	@Override
	protected void renderQuestion(Question question) {
		// Lays out a two-column table: the left cell nests the question text and its group lines,
		// and the right holds a 200 by 75 point chart drawn by the question's renderer.
		PdfPTable table = new PdfPTable(2);
		table.setSpacingBefore(10f);
		table.setSpacingAfter(5f);

		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);

		PdfPTable temp = new PdfPTable(1);

		GroupSelector groupSelector = ReportContext.groups();

		temp.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		table.addCell(temp);

		PdfPCell cell = TableFactory.createCell(question.getText(), normalFont);
		cell.setBorder(Rectangle.NO_BORDER);
		temp.addCell(cell);

		List<String[]> groups = TableFactory.buildGroupRows(groupSelector, question);
		// A single group shows only its second field. Several groups show label and value, which
		// fall on separate rows in the one-column temp table, with the value indented 10 points.
		if (groups.size() == 1) {
			PdfPCell tempCell = TableFactory.createCell(groups.get(0)[1], normalFont);
			temp.addCell(tempCell);
		} else {
			for(String[] group : groups) {
				PdfPCell c1 = TableFactory.createCell(group[0], normalFont);
				PdfPCell c2 = TableFactory.createCell(group[1], normalFont);
				c2.setPaddingLeft(10);

				temp.addCell(c1);
				temp.addCell(c2);
			}
		}

		ChartRenderer renderer = createRenderer(question);

        int width = 200;
        int height = 75;

        PdfContentByte pcb = writer.getDirectContent();
        PdfTemplate template = pcb.createTemplate(width, height);

        Graphics2D g2 = template.createGraphics(width, height, normalFont.getFontMapper());

        renderer.setFlavor(2);
        renderer.render(g2, width, height);

        g2.dispose();

        Image chartImage = Image.getInstance(template);
        PdfPCell chartCell = new PdfPCell(chartImage);
        chartCell.setBorder(Rectangle.NO_BORDER);
        table.addCell(chartCell);

		document.add(table);
	}

	@Override
	protected void addParagraph(String text, boolean spaced) {
		// Paragraphs are set in the bold heading font; when spaced is true, 15 points are added
		// after them.
		Paragraph p = new Paragraph( headingFont.getProcessor().process(text) );
		if (spaced) {
			p.setSpacingAfter(15f);
		}
		document.add(p);
	}

	@Override
	protected void renderStatistics() {

        // The columns split 1 : 2, and each row pairs a label with its value: the count with the
        // survey description, then the questionnaires considered with the group description.
        PdfPTable table = new PdfPTable(new float[]{1, 2});
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.setWidthPercentage(100);
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.addCell(normalFont.getProcessor().process(statistics.describeCount(statistics.getVaCount() > 1) + ":"));
        table.addCell(normalFont.getProcessor().process(describeSurvey(statistics)));
        table.addCell(normalFont.getProcessor().process("Betrachtete Fragebögen:"));
        table.addCell(normalFont.getProcessor().process(describeGroups(statistics, ReportContext.groups())));
        table.setSpacingAfter(10f);

        document.add( table );
	}

    static FontSettings fontForLevel(HeadingLevel level) {
        // Any level other than the first two falls back to normalFont; a null level makes the enum
        // switch throw NullPointerException.
        switch (level) {
            case FIRST_LEVEL_HEADING:
                return headingFont;
            case SECOND_LEVEL_HEADING:
                return subHeadingFont;
            default:
                return normalFont;
        }
    }

    /**
     * Returns the columns of an answer-group set.
     *
     * @return the columns of an answer-group set
     */
    private float[] columnWidths(DiagramType diagramType)
    {
        boolean compact = results.isCompact();
        // Compact mode appends a column with ratio 3 for the small chart created in renderBlocks.
        if(diagramType.equals(DiagramType.NORMAL_DIAGRAMM)) {
            return compact ? new float[]{7f, 7f, 3f} : new float[]{7f, 7f};
        } else {
            return compact ? new float[]{14f, 3f} : new float[]{1f};
        }
    }

	/**
	 * Renders a Table for a Group selection.
	 */
	private PdfPTable createGroupTable(String title, String[] headers, String[][] columns, float[] columnWidths) {

		if (headers.length != columnWidths.length && headers.length != columns.length) {
			throw new IllegalArgumentException("All lengths must be equal");
		}

		// The column count is taken from headers, and the title row spans all of those columns.
		int columnCount = headers.length;

		// Headings waiting in pendingHeadings are drained here and appear above the group title.
		PdfPTable t = createTable(columnWidths);

		if (!Stuff.isEmpty(title)) {
			PdfPCell titleCell = new PdfPCell();
			PdfCellUtil.addText(titleCell, title, normalFont, normalFont, cache);
			titleCell.setBorder(Rectangle.NO_BORDER);
			titleCell.setColspan(columnCount);
			t.addCell(titleCell);
		}

		for(int j = 0; j< columnCount; j++) {
			PdfPCell cell = new PdfPCell();
			PdfCellUtil.addText(cell, headers[j], normalFont, normalFont, cache);
			cell.setBorder(Rectangle.NO_BORDER);
			t.addCell(cell);
		}

		// Cells are indexed as columns[column][row], so the outer loop walks the rows and the inner
		// loop emits one cell per column. Every columns[i] must be at least as long as columns[0].
		for(int j = 0; j < columns[0].length; j++) {
			for(int i = 0; i < columns.length; i++) {
				PdfPCell cell = new PdfPCell();

				Paragraph p = new Paragraph();
				// Line spacing is 1.2 times the font size.
				p.setLeading(normalFont.getSize() * 1.2f);
				p.addAll(PdfCellUtil.toElements(TextUtil.normalize(columns[i][j]), normalFont, TextAlignment.NONE));

				// Data cells get a full box border, while the title and header cells above them
				// stay borderless.
				cell.setBorder(
					Rectangle.TOP | Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT
				);
				cell.addElement(p);

				t.addCell(cell);
			}
		}

		return t;
	}

	/**
	 * Returns the measured height of a cell holding the text, plus one point.
	 */
	private static float measureTextHeight(String text, FontSettings font) {
		PdfPCell cell = new PdfPCell();
		Paragraph p = new Paragraph();
		p.addAll(PdfCellUtil.toElements(
            TextUtil.normalize(text), font
        ));
		cell.addElement(p);
		return PdfCellUtil.measureHeight(cell) + 1;
	}

	/**
	 * Unlike createCell, this keeps the cell's default padding.
	 */
	private static PdfPCell createTextCell(@NotNull String text, FontSettings font) {
		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		PdfCellUtil.addText(cell, text, font);
		return cell;
	}

}
