package SourceFile;

import java.util.Locale;

/**
 * A settable property of a style, known by its key and shown with its label.
 */
public abstract class StyleProperty {

    private final String key;

    private final String label;

    private final PropertyTypes type;

    protected StyleProperty(String key, String label, PropertyTypes type) {
        this.key = key;
        this.label = label;
        this.type = type;
    }

    /**
     * Normal form of a key: lower case, every run of other characters than letters and digits
     * becomes one "-". Example: "Button_Primary" becomes "button-primary".
     */
    public static String normalizeKey(String key) {
        // Locale.ROOT keeps the lowering the same on every system. Letters outside a to z, such as
        // "ü", become "-" too.
        return key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    public String getKey() {
        return key;
    }
}
