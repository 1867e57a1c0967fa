package SourceFile;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The drawing settings of the charts drawn into images.
 */
public final class GraphicsSettings {
    private GraphicsSettings() {
    }

    /**
     * Switches on smooth shapes and text.
     */
    public static void apply(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }
}
