package SourceFile;

import com.lowagie.text.Font;

import de.blubbsoft.common.Stuff;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * What the PDF and the DOCX report share: the survey and its evaluation from the
 * {@link ReportContext}, the order of the steps that write a report, the texts of the header table,
 * the diagram type and the charts.
 */
public abstract class ReportBase {
    protected static final Logger logger = Logger.getLogger(ReportBase.class.getName());

    /**
     * These fonts are static, so every report shares them.
     */
    protected static final FontSettings normalFont = FontSettings.create(10, Font.NORMAL);
    protected static final FontSettings messageFont = FontSettings.create(10, Font.ITALIC);

    /** answers up to which a chart goes beside its answer table */
    private static final int NORMAL_ANSWERS = 7;

    protected final File file;
    protected final DateLabels statistics;
    protected final Evaluation results;

    protected ReportBase(File file, ReportOptions options) {
        this.file = file;
        // ReportContext.set must come before construction, or the survey is null; the evaluation
        // is built from it next.
        this.statistics = ReportContext.create();
        this.results = new Evaluation(statistics, ReportContext.groups(), options);
    }

    /**
     * Writes the report: opens the document, adds the title and the header table, each question
     * that defines groups, the survey's elements, and closes the document.
     */
    public void write() {
        // beginDocument must come before anything is added and closeDocument last; the title comes
        // first so that it heads the document.
        beginDocument();
        addParagraph(formatTitle(statistics.getName()), true);
        renderStatistics();
        // The questions that define groups come before the survey's elements.
        for (Question question : ReportContext.groups().getQuestions()) {
            renderQuestion(question);
        }
        renderBlocks();
        closeDocument();
    }

    protected abstract void beginDocument();

    /**
     * Adds the header table: the survey and the questionnaires considered.
     */
    protected abstract void renderStatistics();

    /**
     * Adds a question that defines groups, with each group's answers and a chart.
     */
    protected abstract void renderQuestion(Question question);

    /**
     * Adds the survey's elements: text blocks, open questions, questions.
     */
    protected abstract void renderBlocks();

    protected abstract void closeDocument();

    protected abstract void addParagraph(String text, boolean spaced);

    protected List<Element> elements() {
        return statistics.getElements();
    }

    /**
     * @return the title on one line, "Auswertung" when there is none
     */
    protected static String formatTitle(String title) {
        // A blank title gives "Auswertung"; line breaks left by normalize become spaces, so the
        // title stays on one line.
        return Stuff.isBlank(title) ? "Auswertung" : TextUtil.normalize(title).replace('\n', ' ');
    }

    /**
     * @return the survey's name, number and lecturer, those it has
     */
    protected String describeSurvey(DateLabels survey) {
        var parts = new ArrayList<String>();
        // The order is fixed as name, number, lecturer; blank parts are dropped, so no empty
        // commas appear, and with all three blank the result is empty.
        for (String part : new String[]{survey.getName(), survey.getNumber(), survey.getLecturer()}) {
            if (!Stuff.isBlank(part)) {
                parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    /**
     * @return how many questionnaires the report considers: all, or those of each group out of all
     */
    protected String describeGroups(DateLabels survey, GroupSelector groups) {
        List<ResultRow> rows = survey.getDataTable().getData();
        // Without groups the text is, for example, "alle 42".
        if (groups.size() == 0) {
            return "alle " + rows.size();
        }
        var parts = new ArrayList<String>();
        for (int g = 0; g < groups.size(); g++) {
            // The lambda needs a variable that does not change, so the index is copied.
            int group = g;
            // A row counts in each group it belongs to, so the group counts need not add up to the
            // total, as in "1. Gruppe: 12, 2. Gruppe: 9 von 30".
            parts.add((g + 1) + ". Gruppe: " + rows.stream().filter(row -> groups.contains(group, row)).count());
        }
        return String.join(", ", parts) + " von " + rows.size();
    }

    /**
     * @return no chart for more answers than the question's chart style shows, a wide one for more
     *         than seven, else a normal one
     */
    protected DiagramType diagramTypeFor(Question question) {
        // Every question that gets a chart here must have a ChartData result, or the cast throws
        // ClassCastException.
        var style = ((ChartData) results.get(question)).getStyle();
        int answers = question.getOptionCount();
        // Without a limit in the style the default is Integer.MAX_VALUE, so the chart is never
        // skipped.
        if (answers > style.number(ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, Integer.MAX_VALUE)) {
            return DiagramType.SKIP_DIAGRAMM;
        }
        // Seven answers give a normal chart, eight a wide one.
        return answers > NORMAL_ANSWERS ? DiagramType.WIDE_DIAGRAMM : DiagramType.NORMAL_DIAGRAMM;
    }

    /**
     * @return a renderer of all participants' answers to the question, each bar in the colour of
     *         the first group that chose the answer, grey when none did
     */
    protected ChartRenderer createRenderer(Question question) {
        // Counts cover all participants, not one group.
        int[] counts = new int[question.getOptionCount()];
        for (ResultRow row : statistics.getDataTable().getData()) {
            // getChosenOptions gives one flag per answer value, so there must be as many values as
            // labels.
            boolean[] chosen = row.getChosenOptions(question);
            for (int i = 0; i < counts.length; i++) {
                counts[i] += chosen[i] ? 1 : 0;
            }
        }
        List<boolean[]> filters = ReportContext.groups().getFilters(question);
        // There are two colours, so at most two group filters are expected.
        String[] groupColors = {"histogram.first.subset", "histogram.second.subset"};
        Color[] colors = new Color[counts.length];
        for (int i = 0; i < counts.length; i++) {
            // Each bar starts in the rest colour, and the first group whose filter marks that
            // answer gives its colour.
            colors[i] = ChartColorScheme.colorFor("histogram.rest");
            for (int g = 0; g < filters.size(); g++) {
                if (filters.get(g)[i]) {
                    colors[i] = ChartColorScheme.colorFor(groupColors[g]);
                    break;
                }
            }
        }
        return new ChartRenderer(ChartRenderer.barLabels(question), counts, colors);
    }

    /**
     * Draws the chart's profile, the small chart of the compact layout, at the size for the quality.
     */
    protected static void renderChart(Graphics2D graphics, ChartData chart, ImageQuality quality) {
        // Draws the profile, not the full chart.
        chart.drawProfile(graphics, chart.getDimensionFor(quality));
    }

    protected static void drawLegend(Graphics2D graphics, ChartData chart, ImageQuality quality) {
        chart.drawLegend(graphics, chart.getLegendSize(quality));
    }
}
