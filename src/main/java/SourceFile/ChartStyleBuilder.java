package SourceFile;

import java.util.EnumMap;
import java.util.Map;

/**
 * Collects the settings of a {@link ChartStyle}; {@link #build()} fixes them.
 */
public class ChartStyleBuilder {
    private final Map<ChartStyleKey, Object> values = new EnumMap<>(ChartStyleKey.class);
    private ChartStyle style;

    public void put(ChartStyleKey key, Object value) {
        values.put(key, value);
    }

    public void build() {
        // Copied, so later put calls leave the built style as it is; Map.copyOf throws on a null
        // value.
        style = new ChartStyle(Map.copyOf(values));
    }

    /**
     * @return the style of the last {@link #build()}
     */
    public ChartStyle getStyle() {
        // Null until build has run.
        return style;
    }
}
