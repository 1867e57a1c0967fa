package SourceFile;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import net.miginfocom.layout.CC;

/**
 * The drawing settings of the charts drawn into images, and the section headings of settings panels.
 */
public final class GraphicsSettings {
    private GraphicsSettings() {
    }

    /**
     * Switches on smooth shapes and text.
     */
    public static void apply(Graphics2D graphics) {
        // Hints act only on what is drawn after they are set, so call this before drawing.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * Adds a section heading: the bold title, a line and the help button, in one row.
     */
    static void addSection(MigPanel panel, String title, JButton helpButton) {
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // split(3) puts this label, the separator and the help button into one cell. The "para"
        // gap sets the heading off from the rows above.
        panel.add(label, new CC().split(3).gapTop("para"));
        // The line takes the width that the label and the button leave.
        panel.add(new JSeparator(), new CC().growX().pushX());
        panel.add(helpButton);
    }
}
