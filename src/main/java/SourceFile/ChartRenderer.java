package SourceFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

/**
 * Draws the answers of a question as bars, each in its own colour, with the count above each bar.
 * The reports show one per group-defining question, its bars coloured by the group that chose the
 * answer. Also lays out the bars of the {@link ChartData} charts.
 */
public class ChartRenderer {
    /**
     * One font for counts and labels, so the label strip height below fits it at every flavor.
     */
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    /** room under the bars for their labels */
    static final int LABEL_HEIGHT = 14;

    private final String[] labels;
    private final int[] counts;
    private final Color[] colors;
    private int flavor = 1;

    public ChartRenderer(String[] labels, int[] counts, Color[] colors) {
        this.labels = labels;
        this.counts = counts;
        this.colors = colors;
    }

    /**
     * @param flavor how many times larger than its target the chart is laid out, so its texts and
     *               lines come out that many times finer
     */
    public void setFlavor(int flavor) {
        this.flavor = flavor;
    }

    public void render(Graphics2D graphics, int width, int height) {
        // Works on a copy so the scale, font and colours set below do not stay on the caller's
        // graphics; disposed at the end.
        var g = (Graphics2D) graphics.create();
        g.scale(1d / flavor, 1d / flavor);
        // The area is in the enlarged space; its top LABEL_HEIGHT is kept free for the count above
        // the tallest bar. Example: width 100, height 50, flavor 2 gives x 0, y 14, 200 by 86.
        var area = new Rectangle(0, LABEL_HEIGHT, width * flavor, height * flavor - LABEL_HEIGHT);
        // The largest count becomes share 1. The floor of 1 keeps the division off zero when all
        // counts are 0 or there are none. Example: counts {2, 4} give shares {0.5, 1.0}.
        double max = Math.max(1, Arrays.stream(counts).max().orElse(1));
        double[] shares = Arrays.stream(counts).mapToDouble(c -> c / max).toArray();
        drawBars(g, area, shares, colors, false, labels);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < counts.length; i++) {
            String count = String.valueOf(counts[i]);
            // Centred on the bar's slot.
            float x = slotCentre(area, counts.length, i) - g.getFontMetrics().stringWidth(count) / 2f;
            // Two units above the top of the bar.
            g.drawString(count, x, (float) (barBottom(area) - shares[i] * barHeight(area) - 2));
        }
        g.dispose();
    }

    /**
     * @return the answer labels of the question when all are short, else their numbers from 1
     */
    static String[] barLabels(Question question) {
        List<String> options = question.getAnswerOptions();
        // Labels of up to 4 characters fit under a bar; one longer label turns all into numbers.
        // No options give an empty array.
        boolean shortLabels = options.stream().allMatch(label -> label.length() <= 4);
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = shortLabels ? options.get(i) : String.valueOf(i + 1);
        }
        return labels;
    }

    /**
     * Draws one bar per share of the bar height, a base line and the labels below the bars.
     */
    static void drawBars(Graphics2D g, Rectangle area, double[] shares, Color[] colors, boolean outlines, String[] labels) {
        g.setFont(FONT);
        // Each bar takes the middle 70% of its slot. Example: width 200 and 4 bars give slots of
        // 50 and bars 35 wide, starting 7.5 into the slot.
        double slot = (double) area.width / shares.length;
        for (int i = 0; i < shares.length; i++) {
            // Shares are taken as 0 to 1 of the bar height.
            int height = (int) Math.round(shares[i] * barHeight(area));
            var bar = new Rectangle((int) (area.x + i * slot + slot * 0.15), barBottom(area) - height, (int) (slot * 0.7), height);
            // colors and labels need at least one entry per share.
            g.setColor(colors[i]);
            g.fill(bar);
            if (outlines) {
                g.setColor(Color.DARK_GRAY);
                g.draw(bar);
            }
            g.setColor(Color.BLACK);
            // Labels sit in the bottom strip of LABEL_HEIGHT, 3 above the area's lower edge.
            g.drawString(labels[i], slotCentre(area, shares.length, i) - g.getFontMetrics().stringWidth(labels[i]) / 2f,
                    area.y + area.height - 3);
        }
        g.setColor(Color.GRAY);
        g.drawLine(area.x, barBottom(area), area.x + area.width, barBottom(area));
    }

    /**
     * @param position an answer index, or a mean between two
     */
    static float slotCentre(Rectangle area, int slots, double position) {
        // Position 1.5 lies halfway between the centres of slots 1 and 2.
        return (float) (area.x + (position + 0.5) * area.width / slots);
    }

    static int barBottom(Rectangle area) {
        // Bars stand on this line, LABEL_HEIGHT above the area's bottom.
        return area.y + area.height - LABEL_HEIGHT;
    }

    static int barHeight(Rectangle area) {
        return area.height - LABEL_HEIGHT;
    }
}
