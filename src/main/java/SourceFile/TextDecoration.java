/*
 * Text decoration choices that map a CSS text-decoration value to a German display label;
 * fromCssValue turns a stored CSS value back into its constant, and toString yields the label.
 */
package SourceFile;

import java.util.Optional;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Text decoration
 */
public enum TextDecoration {
    NONE("none", "keine"),
    SOLID("underline solid", "unterstrichen"),
    DOTTED("underline dotted", "gepunktet unterstrichen"),
    DASHED("underline dashed", "gestrichelt unterstrichen");

    private final String cssValue;

    private final String label;

    TextDecoration(@NonNls String cssValue, @NonNls String label) {
        this.cssValue = cssValue;
        this.label = label;
    }

    public String getCssValue() {
        return cssValue;
    }

    /**
     * Matching ignores case, so "Underline Dotted" gives DOTTED. The CSS values are distinct, so
     * at most one constant matches. An unknown value throws IllegalArgumentException instead of
     * returning null.
     */
    public static TextDecoration fromCssValue(@NotNull @NonNls String cssValue) {
        Optional<TextDecoration> any = StreamEx.of(values()).findAny(v -> cssValue.equalsIgnoreCase(v
                .getCssValue()));
        if (any.isPresent()) {
            return any.get();
        } else {
            throw new IllegalArgumentException("text-decoration value not found: " + cssValue);
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
