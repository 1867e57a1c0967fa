package SourceFile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import lombok.Getter;

/**
 * The evaluation of one question for the reports: its answer table and its bar chart with one
 * series per group (or one for all participants) in a {@link ChartColorScheme} style. The first
 * series is drawn as bars, the second as a line; the style says whether mean and deviation forks
 * are drawn and whether the number of answers is printed.
 */
public class ChartData {
    /**
     * One heading for each of the two series drawn, the bars and the line.
     */
    private static final String[] GROUP_HEADINGS = {"Blau", "Orange"};

    private final Question question;
    private final boolean grouped;
    /** answers per series and answer option */
    private final int[][] counts;
    private final int[] answered;
    private final int[] refused;
    private final String[] barLabels;
    @Getter
    private final ChartStyle style;

    /**
     * @param series  the participants of each series
     * @param grouped whether the series are groups, rather than all participants
     */
    ChartData(Question question, List<List<ResultRow>> series, boolean grouped) {
        this.question = question;
        this.grouped = grouped;
        int options = question.getOptionCount();
        counts = new int[series.size()][options];
        answered = new int[series.size()];
        refused = new int[series.size()];
        for (int s = 0; s < series.size(); s++) {
            for (ResultRow row : series.get(s)) {
                // The array needs at least one entry per answer option.
                boolean[] chosen = row.getChosenOptions(question);
                boolean any = false;
                for (int i = 0; i < options; i++) {
                    if (chosen[i]) {
                        counts[s][i]++;
                        any = true;
                    }
                }
                // A row counts as answered once however many options it chose, so a series' counts
                // can add up to more than answered.
                answered[s] += any ? 1 : 0;
                refused[s] += row.hasRefused(question) ? 1 : 0;
            }
        }
        barLabels = ChartRenderer.barLabels(question);
        // && binds tighter than ||: a mean applies to scaled questions, or to numeric ranges whose
        // scale factor isn't -1.
        boolean hasMean = question.getQuestionType() == QuestionType.SCALED_QUESTION
                || question.isNumericRange() && question.getScaleFactor() != -1;
        // Two series always get the second-subset style; otherwise the first-subset style is used
        // only when a mean applies.
        style = series.size() == 2 ? ChartColorScheme.getSecondSubsetStyle()
                : hasMean ? ChartColorScheme.getFirstSubsetStyle() : ChartColorScheme.getFirstSubsetPlainStyle();
    }

    /**
     * @return the answer table: a heading row, then a row per answer (and one for refusals when
     *         the question allows them) with its count per series
     */
    public String[][] getRows() {
        // When the bar labels differ from the full answer texts, an "Abk." column shows the short
        // form.
        boolean abbreviated = !Arrays.asList(barLabels).equals(question.getAnswerOptions());
        var rows = new ArrayList<String[]>();
        var heading = new ArrayList<String>();
        if (abbreviated) {
            heading.add("Abk.");
        }
        heading.add(question.isNumericRange() && !question.hasOtherAnswer() ? "Wert" : "Antwort");
        for (int s = 0; s < counts.length; s++) {
            heading.add(grouped ? GROUP_HEADINGS[s] : "Anzahl");
        }
        rows.add(heading.toArray(String[]::new));
        for (int i = 0; i < barLabels.length; i++) {
            // Bar label i and answer option i must describe the same option.
            rows.add(row(abbreviated ? barLabels[i] : null, question.getAnswerOptions().get(i), i));
        }
        if (question.hasOtherAnswer()) {
            rows.add(row(abbreviated ? "" : null, "Antwort verweigert", -1));
        }
        return rows.toArray(String[][]::new);
    }

    private String[] row(String abbreviation, String label, int option) {
        var row = new ArrayList<String>();
        if (abbreviation != null) {
            row.add(abbreviation);
        }
        row.add(label);
        for (int s = 0; s < counts.length; s++) {
            // An option below 0 selects the refusal counts.
            row.add(String.valueOf(option < 0 ? refused[s] : counts[s][option]));
        }
        return row.toArray(String[]::new);
    }

    /**
     * @return the logical size of the bar chart
     */
    public Dimension getDimension() {
        return new Dimension(300, 160);
    }

    /**
     * @return the height of the bar chart in a PDF report, in centimetres
     */
    public float getHeight() {
        return 4.5f;
    }

    /**
     * @return the logical size of the profile chart at the quality
     */
    public Dimension getDimensionFor(ImageQuality quality) {
        // E.g. scale 2 gives 120 by 200.
        return new Dimension(60 * quality.scale, 100 * quality.scale);
    }

    public Dimension getLegendSize(ImageQuality quality) {
        // 14 units per legend line, e.g. two series plus the fork line at scale 1 give 42.
        return new Dimension(100 * quality.scale, legendLines() * 14 * quality.scale);
    }

    /**
     * Draws the bar chart into the size: the first series as bars, the second as a line, the forks
     * above them and the number of answers at the top right, as the style says.
     */
    public void draw(Graphics2D g, Dimension size) {
        // The top 20 units are reserved for the forks at y 5 and 13 and the n text at y 10.
        var area = new Rectangle(0, 20, size.width, size.height - 20);
        double max = 0;
        var shares = new double[counts.length][barLabels.length];
        for (int s = 0; s < counts.length; s++) {
            for (int i = 0; i < barLabels.length; i++) {
                // Share of the answering participants; a series with no answers gets 0.
                shares[s][i] = answered[s] == 0 ? 0 : (double) counts[s][i] / answered[s];
                max = Math.max(max, shares[s][i]);
            }
        }
        for (double[] series : shares) {
            for (int i = 0; i < series.length; i++) {
                // Both series are scaled by one shared maximum so they stay comparable, e.g.
                // shares 0.2 and 0.5 become 0.4 and 1.0.
                series[i] = max == 0 ? 0 : series[i] / max;
            }
        }
        var fill = new Color[barLabels.length];
        Arrays.fill(fill, style.color(ChartStyleKey.DETAIL_FILL_COLOR));
        ChartRenderer.drawBars(g, area, shares[0], fill, style.is(ChartStyleKey.HISTO_DRAW_OUTLINES), barLabels);
        if (counts.length == 2) {
            var line = new Path2D.Float();
            for (int i = 0; i < barLabels.length; i++) {
                float x = ChartRenderer.slotCentre(area, barLabels.length, i);
                float y = (float) (ChartRenderer.barBottom(area) - shares[1][i] * ChartRenderer.barHeight(area));
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            g.setColor(style.color(ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR));
            g.setStroke(new BasicStroke(2f));
            g.draw(line);
        }
        if (style.is(ChartStyleKey.DRAW_PRIMARY_FORK)) {
            drawFork(g, area, 0, 5, style.color(ChartStyleKey.PRIMARY_FORK_COLOR));
        }
        if (counts.length == 2 && style.is(ChartStyleKey.DRAW_SECONDARY_FORK)) {
            drawFork(g, area, 1, 13, style.color(ChartStyleKey.SECONDARY_FORK_COLOR));
        }
        if (style.is(ChartStyleKey.HISTO_PRINT_N)) {
            // n counts only the first series.
            String n = "n=" + answered[0];
            g.setColor(style.color(ChartStyleKey.HISTO_TOPRIGHT_COLOR));
            g.setFont(ChartRenderer.FONT);
            g.drawString(n, size.width - g.getFontMetrics().stringWidth(n) - 2, 10);
        }
    }

    /**
     * Draws the mean of the series as a dot and its deviation as a line through it, at the height.
     */
    private void drawFork(Graphics2D g, Rectangle area, int series, int y, Color color) {
        double mean = mean(series);
        // The mean is NaN when no option was chosen, and then no fork is drawn.
        if (Double.isNaN(mean)) {
            return;
        }
        double deviation = deviation(series, mean);
        int slots = barLabels.length;
        g.setColor(color);
        g.setStroke(new BasicStroke(1.5f));
        // Positions are fractional option indexes, e.g. counts 1, 0, 3 give mean 1.5 and deviation
        // about 0.87, so the fork spans about 0.63 to 2.37.
        float left = ChartRenderer.slotCentre(area, slots, mean - deviation);
        float right = ChartRenderer.slotCentre(area, slots, mean + deviation);
        g.drawLine((int) left, y, (int) right, y);
        g.drawLine((int) left, y - 3, (int) left, y + 3);
        g.drawLine((int) right, y - 3, (int) right, y + 3);
        float x = ChartRenderer.slotCentre(area, slots, mean);
        g.fill(new Ellipse2D.Float(x - 3, y - 3, 6, 6));
    }

    /**
     * @return the mean answer index of the series, NaN without answers
     */
    private double mean(int series) {
        double sum = 0;
        int n = 0;
        for (int i = 0; i < barLabels.length; i++) {
            sum += i * counts[series][i];
            n += counts[series][i];
        }
        return sum / n;
    }

    private double deviation(int series, double mean) {
        double sum = 0;
        int n = 0;
        for (int i = 0; i < barLabels.length; i++) {
            sum += counts[series][i] * (i - mean) * (i - mean);
            n += counts[series][i];
        }
        // Population deviation: divides by n, not n - 1.
        return Math.sqrt(sum / n);
    }

    /**
     * Draws the profile chart into the size: one strip per series with a dot per answer, spread
     * as the profile style says, and a line at the mean where this chart's style draws forks.
     */
    void drawProfile(Graphics2D g, Dimension size) {
        ChartStyle profile = ChartColorScheme.getProfileStyle();
        // A fixed seed makes the jitter the same every time the chart is drawn.
        var random = new Random(1);
        float strip = (float) size.height / counts.length;
        // Options are spread between 4-unit margins; with a single option the step falls back to
        // the whole width instead of dividing by zero.
        float step = (size.width - 8f) / Math.max(1, barLabels.length - 1);
        float dot = size.width / 12f;
        for (int s = 0; s < counts.length; s++) {
            // The first series takes the profile style's colour, the second this chart's line
            // colour.
            Color color = s == 0 ? profile.color(ChartStyleKey.PROFILE_PRIMARY_LINE_COLOR)
                    : style.color(ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(4, (int) (strip * (s + 0.5f)), size.width - 4, (int) (strip * (s + 0.5f)));
            g.setColor(color);
            for (int i = 0; i < barLabels.length; i++) {
                for (int k = 0; k < counts[s][i]; k++) {
                    float spread = profile.is(ChartStyleKey.SCATTER_DO_JITTER) ? (random.nextFloat() - 0.5f) * strip * 0.6f : 0;
                    g.fill(new Ellipse2D.Float(4 + i * step - dot / 2, strip * (s + 0.5f) + spread - dot / 2, dot, dot));
                }
            }
            // The mean line is drawn for every series, including the second, whenever primary
            // forks are on.
            if (style.is(ChartStyleKey.DRAW_PRIMARY_FORK) && !Double.isNaN(mean(s))) {
                g.setStroke(new BasicStroke(dot / 2));
                float x = (float) (4 + mean(s) * step);
                g.drawLine((int) x, (int) (strip * s + 2), (int) x, (int) (strip * (s + 1) - 2));
            }
        }
    }

    /**
     * Draws the legend into the size: a mark and the name with the number of answers per series,
     * and what the fork means when the style draws forks.
     */
    void drawLegend(Graphics2D g, Dimension size) {
        // Must match legendLines, which getLegendSize also uses, so the entries fill the given
        // height.
        float line = (float) size.height / legendLines();
        g.setFont(ChartRenderer.FONT.deriveFont(line * 0.7f));
        for (int s = 0; s < counts.length; s++) {
            g.setColor(s == 0 ? style.color(ChartStyleKey.DETAIL_FILL_COLOR) : style.color(ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR));
            g.fill(new Rectangle(0, (int) (line * s + line * 0.2f), (int) (line * 0.6f), (int) (line * 0.6f)));
            g.setColor(Color.BLACK);
            String name = (grouped ? (s + 1) + ". Gruppe" : "Alle") + " (n=" + answered[s] + ")";
            g.drawString(name, line, line * (s + 0.8f));
        }
        if (style.is(ChartStyleKey.DRAW_PRIMARY_FORK)) {
            g.setColor(style.color(ChartStyleKey.PRIMARY_FORK_COLOR));
            // The fork entry follows the series entries.
            float y = line * (counts.length + 0.5f);
            g.drawLine(0, (int) y, (int) (line * 0.6f), (int) y);
            g.setColor(Color.BLACK);
            g.drawString("Mittelwert ± Abw.", line, line * (counts.length + 0.8f));
        }
    }

    private int legendLines() {
        return counts.length + (style.is(ChartStyleKey.DRAW_PRIMARY_FORK) ? 1 : 0);
    }
}
