package SourceFile;

/**
 * The text, background and border colours (CSS values) of a theme.
 */
public class ThemeColors {

    private final String text;

    private final String background;

    private final String border;

    /**
     * The values are passed on as given, without checking them as CSS.
     */
    public ThemeColors(String text, String background, String border) {
        this.text = text;
        this.background = background;
        this.border = border;
    }

    public String getText() {
        return text;
    }

    public String getBackground() {
        return background;
    }

    public String getBorder() {
        return border;
    }
}
