/*
 * Builds, once at class load, a table of named interface colors and seven prebuilt chart styles,
 * and hands them out through static getters. The static block first fills the color map. It then
 * configures each ChartStyleBuilder with put calls that read colors back through colorFor, and
 * finally calls build on it. The getters only return each builder's getStyle(). Because colorFor
 * runs while the block itself is running, a color must be put into the map before any style refers
 * to it, or that style receives null for the key.
 */
package SourceFile;

import java.awt.Color;
import java.util.HashMap;

public class ChartColorScheme {

    /**
     * Keyed by dotted names such as "histogram.first.subset"; within this class it is filled only
     * in the static block and read only through colorFor.
     */
    private static HashMap<String, Color> colors = new HashMap<String, Color>();

    /**
     * Each builder below is configured and built once in the static block; Java runs static
     * initializers in textual order, so these fields and the color map already exist when the
     * block runs.
     */
    private final static ChartStyleBuilder restStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder firstSubsetStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder firstSubsetPlainStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder firstForkStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder secondSubsetStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder profileStyle = new ChartStyleBuilder();
    private final static ChartStyleBuilder defaultStyle = new ChartStyleBuilder();

    static
    {
        //default colors
        Color blue = new Color(0x649BCD);
        Color darkblue = new Color(0x3D7CB6);
        Color orange = new Color(0xF36F16);
        Color brightOrange = new Color(0xFF6900);

        Color lightgray = new Color(0xE0E0E0);

        // Colors for page elements outside the charts; the histogram keys further down are the
        // ones the chart styles read.
        colors.put("schlauberger.text.bg", Color.WHITE);
        colors.put("schlauberger.border", lightgray);

        colors.put("main.content.bg", new Color(0xF6F6F6));
        colors.put("status.bg", new Color(0xE9E9E9));
        colors.put("status.screencaption.fg", darkblue);

        // Each histogram series has a fill color and a matching ".fork" color for its fork lines;
        // the styles below combine them.
        colors.put("histogram.first.subset", blue);
        colors.put("histogram.second.subset", orange);
        colors.put("histogram.rest", new Color(0xCCCCCC));

        colors.put("histogram.first.fork", darkblue);
        colors.put("histogram.second.fork", brightOrange);
        colors.put("histogram.rest.fork", new Color(0x999999));

        colors.put("question.bg", Color.WHITE);
        colors.put("question.border", lightgray);
        colors.put("question.highlight.border", brightOrange);


        colors.put("key.bg", Color.WHITE);
        colors.put("key.border", lightgray);

        colors.put("h1.bg", blue);
        colors.put("h1.fg", Color.WHITE);
        colors.put("h2.fg", darkblue);
        colors.put("button.text", darkblue);
        colors.put("link.text", new Color(0x306698));


        // Style for the remaining data, filled with the histogram.rest color and drawing no forks
        // or outlines; unlike the subset styles it sets no HISTO_PRINT_N or top-right color.
        restStyle.put (ChartStyleKey.DETAIL_FILL_COLOR, colorFor("histogram.rest"));
        restStyle.put (ChartStyleKey.DRAW_PRIMARY_FORK, false);
        restStyle.put (ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR, colorFor("histogram.rest"));
        restStyle.put (ChartStyleKey.DRAW_SECONDARY_FORK, false);
        restStyle.put (ChartStyleKey.HISTO_DRAW_OUTLINES, false);

        // Five of the seven styles cap DETAIL_MAX_VISUALIZE_ANSWERS at 15; the profile and default
        // styles leave it unset.
        restStyle.put (ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, 15);

        // Every style, including the bare default, gets its day and month labels from DateLabels.
        restStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        restStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        restStyle.build();


        // Same fill as firstSubsetPlainStyle, but with the primary fork drawn in the
        // histogram.first.fork color.
        firstSubsetStyle.put (ChartStyleKey.DETAIL_FILL_COLOR, colorFor("histogram.first.subset"));
        firstSubsetStyle.put (ChartStyleKey.DRAW_PRIMARY_FORK, true);
        firstSubsetStyle.put (ChartStyleKey.DRAW_SECONDARY_FORK, false);
        firstSubsetStyle.put (ChartStyleKey.HISTO_DRAW_OUTLINES, false);
        firstSubsetStyle.put (ChartStyleKey.PRIMARY_FORK_COLOR, colorFor("histogram.first.fork"));
        firstSubsetStyle.put (ChartStyleKey.HISTO_PRINT_N, true);
        firstSubsetStyle.put (ChartStyleKey.HISTO_TOPRIGHT_COLOR, colorFor("histogram.first.subset"));
        firstSubsetStyle.put (ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, 15);

        firstSubsetStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        firstSubsetStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        firstSubsetStyle.build();


        // Identical to firstSubsetStyle except that no fork is drawn, so PRIMARY_FORK_COLOR is
        // left unset.
        firstSubsetPlainStyle.put (ChartStyleKey.DETAIL_FILL_COLOR, colorFor("histogram.first.subset"));
        firstSubsetPlainStyle.put (ChartStyleKey.DRAW_PRIMARY_FORK, false);
        firstSubsetPlainStyle.put (ChartStyleKey.DRAW_SECONDARY_FORK, false);
        firstSubsetPlainStyle.put (ChartStyleKey.HISTO_DRAW_OUTLINES, false);
        firstSubsetPlainStyle.put (ChartStyleKey.HISTO_PRINT_N, true);
        firstSubsetPlainStyle.put (ChartStyleKey.HISTO_TOPRIGHT_COLOR, colorFor("histogram.first.subset"));
        firstSubsetPlainStyle.put (ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, 15);

        firstSubsetPlainStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        firstSubsetPlainStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        firstSubsetPlainStyle.build();

        // Both forks are on: the primary in the first-subset fork color and the secondary in the
        // rest fork color, with the rest color as the secondary profile line. This sets the first
        // subset against the remaining data.
        firstForkStyle.put (ChartStyleKey.DETAIL_FILL_COLOR, colorFor("histogram.first.subset"));
        firstForkStyle.put (ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR, colorFor("histogram.rest"));
        firstForkStyle.put (ChartStyleKey.DRAW_PRIMARY_FORK, true);
        firstForkStyle.put (ChartStyleKey.DRAW_SECONDARY_FORK, true);
        firstForkStyle.put (ChartStyleKey.HISTO_DRAW_OUTLINES, false);
        firstForkStyle.put (ChartStyleKey.PRIMARY_FORK_COLOR, colorFor("histogram.first.fork"));
        firstForkStyle.put (ChartStyleKey.SECONDARY_FORK_COLOR, colorFor("histogram.rest.fork"));
        firstForkStyle.put (ChartStyleKey.HISTO_TOPRIGHT_COLOR, colorFor("histogram.first.subset"));
        firstForkStyle.put (ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, 15);

        firstForkStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        firstForkStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        firstForkStyle.build();


        // Same shape as firstForkStyle and the same first-subset fill, but the secondary line and
        // fork use the second-subset colors, setting two subsets against each other.
        secondSubsetStyle.put (ChartStyleKey.DETAIL_FILL_COLOR, colorFor("histogram.first.subset"));
        secondSubsetStyle.put (ChartStyleKey.PROFILE_SECONDARY_LINE_COLOR, colorFor("histogram.second.subset"));
        secondSubsetStyle.put (ChartStyleKey.DRAW_PRIMARY_FORK, true);
        secondSubsetStyle.put (ChartStyleKey.DRAW_SECONDARY_FORK, true);
        secondSubsetStyle.put (ChartStyleKey.HISTO_DRAW_OUTLINES, false);
        secondSubsetStyle.put (ChartStyleKey.PRIMARY_FORK_COLOR, colorFor("histogram.first.fork"));
        secondSubsetStyle.put (ChartStyleKey.SECONDARY_FORK_COLOR, colorFor("histogram.second.fork"));
        secondSubsetStyle.put (ChartStyleKey.HISTO_TOPRIGHT_COLOR, colorFor("histogram.first.subset"));
        secondSubsetStyle.put (ChartStyleKey.DETAIL_MAX_VISUALIZE_ANSWERS, 15);

        secondSubsetStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        secondSubsetStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        secondSubsetStyle.build();


        // Besides the date labels, only a primary line color and jittered scatter points are set.
        profileStyle.put (ChartStyleKey.PROFILE_PRIMARY_LINE_COLOR, colorFor("histogram.first.subset"));
        profileStyle.put (ChartStyleKey.SCATTER_DO_JITTER, true);
        profileStyle.put ( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        profileStyle.put ( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        profileStyle.build();

        defaultStyle.put( ChartStyleKey.DATE_TEXT_DAYS, DateLabels.getDays() );
        defaultStyle.put( ChartStyleKey.DATE_TEXT_MONTHS, DateLabels.getMonths() );
        defaultStyle.build();
    }

    /**
     * Plain lookup in the color map; an unknown key yields null rather than a default color.
     */
    public static Color colorFor(String key) {
        return colors.get(key);
    }

    /**
     * Each getter returns whatever getStyle() gives for a builder that was already built in the
     * static block.
     */
    public static ChartStyle getRestStyle() {
        return restStyle.getStyle();
    }

    public static ChartStyle getFirstSubsetStyle() {
        return firstSubsetStyle.getStyle();
    }

    public static ChartStyle getFirstSubsetPlainStyle() {
        return firstSubsetPlainStyle.getStyle();
    }

    public static ChartStyle getFirstForkStyle() {
        return firstForkStyle.getStyle();
    }

    public static ChartStyle getSecondSubsetStyle() {
        return secondSubsetStyle.getStyle();
    }

    public static ChartStyle getProfileStyle() {
        return profileStyle.getStyle();
    }

    public static ChartStyle getDefaultStyle() {
        return defaultStyle.getStyle();
    }

}
