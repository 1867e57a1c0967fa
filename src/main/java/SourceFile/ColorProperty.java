package SourceFile;

import de.blubbsoft.common.Language;

/**
 * A colour property of a style; its colour comes from a {@link ColorProvider} when asked for.
 */
public class ColorProperty extends StyleProperty {

    private final ColorProvider provider;

    private final String defaultColor;

    /**
     * @param defaultColor colour given when the provider has none
     */
    public ColorProperty(String key, String label, ColorProvider provider, String defaultColor, PropertyTypes type) {
        super(key, label, type);
        this.provider = provider;
        this.defaultColor = defaultColor;
    }

    /**
     * @return the CSS colour for the context and language
     */
    public String getColor(StyleContext ctx, Language language) {
        // Asked on every call, so the colour follows the current context and language.
        String color = provider.getColor(ctx, language);
        // When the provider gives null, the default is returned, which may itself be null.
        return color == null ? defaultColor : color;
    }
}
