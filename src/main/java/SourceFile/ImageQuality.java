package SourceFile;

/**
 * How finely a chart is drawn: the higher quality lays it out on a larger logical size, so lines
 * and texts come out finer once it is scaled to its place.
 */
public enum ImageQuality {
    LOW(1), HIGH(2);

    /**
     * The factor on the logical size: HIGH lays the chart out twice as large.
     */
    final int scale;

    ImageQuality(int scale) {
        this.scale = scale;
    }
}
