package SourceFile;

import java.awt.Color;
import java.util.Map;

/**
 * The fixed settings of one kind of report chart, made by a {@link ChartStyleBuilder}.
 */
public record ChartStyle(Map<ChartStyleKey, Object> values) {

    /**
     * @return whether the key is set to true
     */
    public boolean is(ChartStyleKey key) {
        // Missing keys and values that are not Boolean count as false.
        return Boolean.TRUE.equals(values.get(key));
    }

    /**
     * @return the colour, or null when the style has none for the key
     */
    public Color color(ChartStyleKey key) {
        // A value that is not a Color throws ClassCastException.
        return (Color) values.get(key);
    }

    /**
     * @return the number, or the fallback when the style has none for the key
     */
    public int number(ChartStyleKey key, int fallback) {
        // A value that is not an Integer also gives the fallback.
        return values.get(key) instanceof Integer i ? i : fallback;
    }
}
