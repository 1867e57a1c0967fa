/*
 * A style built from text, background and optional border color properties, each of which resolves
 * its color from one of three ThemeColors sets depending on the running edition. The constructor
 * creates the color properties with suffixed keys, fixes the property array by BorderOption and
 * stores a normalized key. getProperties exposes that array, and getAllProperties appends the
 * properties of any extra groups to it. Callers must check hasBorder before calling
 * getBorderColor, which fails for borderless styles.
 */
package SourceFile;

import de.blubbsoft.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Theme-Style mit Textfarbe, Hintergrundfarbe und optionaler Rahmenfarbe.
 * <br>
 * Die Farben werden je nach Ausprägung aus den primären, sekundären oder tertiären Theme-Farben gewählt.
 */
public class ThemeStyle extends ElementStyle {

    private final ColorProperty textColor;

    private final ColorProperty backgroundColor;

    private final @Nullable ColorProperty borderColor;

    private final String label;

    private final String key;

    private final StyleProperty[] properties;

    /**
     * Public entry point that always includes a border color through BorderOption.DEFAULT.
     */
    public ThemeStyle(@NonNls String key, String label, ThemeColors primaryColors, ThemeColors secondaryColors,
                      ThemeColors tertiaryColors) {
        this(key, label, primaryColors, secondaryColors, tertiaryColors, BorderOption.DEFAULT);
    }

    ThemeStyle(@NonNls String key, String label, ThemeColors primaryColors, ThemeColors secondaryColors,
               ThemeColors tertiaryColors, BorderOption options) {
        this.label = label;
        // Each provider picks the edition when the color is evaluated, not here: the primary
        // edition uses primaryColors, the secondary edition uses secondaryColors, and any other
        // uses tertiaryColors. The property key is the raw key plus a suffix, so "HEADER" becomes
        // "HEADER_TEXT".
        textColor = createColor(key.concat("_TEXT"), "Textfarbe",
                (ctx, language) -> Initializer.isPrimaryEdition() ? primaryColors.getText()
                        : Initializer.isSecondaryEdition() ? secondaryColors.getText() : tertiaryColors.getText());
        backgroundColor = createColor(key.concat("_BG"), "Hintergrund",
                (ctx, language) -> Initializer.isPrimaryEdition() ? primaryColors.getBackground()
                        : Initializer.isSecondaryEdition() ? secondaryColors.getBackground()
                        : tertiaryColors.getBackground());
        if (options == BorderOption.WITHOUT_BORDER) {
            borderColor = null;
        } else {
            borderColor = createColor(key.concat("_BORDER"), "Rahmen",
                    (ctx, language) -> Initializer.isPrimaryEdition() ? primaryColors.getBorder()
                            : Initializer.isSecondaryEdition() ? secondaryColors.getBorder()
                            : tertiaryColors.getBorder());
        }
        // The array order is text, background, border. A BorderOption constant added later reaches
        // the default branch and makes construction fail with IllegalStateException.
        properties = switch (options) {
            case DEFAULT -> new StyleProperty[]{textColor, backgroundColor, borderColor};
            case WITHOUT_BORDER -> new StyleProperty[]{textColor, backgroundColor};
            default ->
                    throw new IllegalStateException("unhandled %s: %s - define a list of parameters!".formatted(
                            BorderOption.class.getSimpleName(), options.name()));
        };
        // Only the stored key is normalized; the color property keys above keep the unnormalized
        // key.
        this.key = StyleProperty.normalizeKey(key);
    }

    public boolean isEnabled() {
        return true;
    }

    public ColorProperty getTextColor() {
        return textColor;
    }

    public boolean hasBorder() {
        return borderColor != null;
    }

    public ColorProperty getBorderColor() {
        // Throws NullPointerException, with the label in its message, for styles built
        // WITHOUT_BORDER.
        Objects.requireNonNull(borderColor, getLabel() + " has no border color - call hasBorder() first!");
        return borderColor;
    }

    public ColorProperty getBackgroundColor() {
        return backgroundColor;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public List<StyleGroup> getExtraGroups() {
        return Collections.emptyList();
    }

    /**
     * Builds a new list on each call: first the style's own properties in array order, then every
     * property of each extra group. With no extra groups, the content equals getProperties.
     */
    public List<StyleProperty> getAllProperties() {
        List<StyleProperty> allProperties = new ArrayList<>(3);
        Collections.addAll(allProperties, properties);
        allProperties.addAll(StreamEx.of(getExtraGroups()).flatMap(g -> g.getProperties().stream()).toList());
        return allProperties;
    }

    @Override
    public StyleProperty[] getProperties() {
        // Returns the internal array itself, so writes by a caller change this style's properties.
        return properties;
    }

    @Override
    protected Set<StyleProperty> createExtraStyles(StyleContext ctx) {
        return Set.of();
    }

    public @Nullable ColorProperty getHoverColor() {
        return null;
    }

    public @Nullable String getOptionalText() {
        return null;
    }

    private static ColorProperty createColor(String key, String label, ColorProvider colorProvider) {
        return new ColorProperty(key, label, colorProvider, "", PropertyTypes.COLOR);
    }

}
