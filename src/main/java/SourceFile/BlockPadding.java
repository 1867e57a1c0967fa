/*
 * Block padding choices, each holding a message key for the translated label, a space class and a
 * padding class; toString gives the translated label, while plainName gives the constant's name.
 */
package SourceFile;

import org.jetbrains.annotations.NonNls;

/**
 * Abstandshalter von Blöcken
 */
public enum BlockPadding {
    /**
     * DEFAULT and STANDARD_SPACE share the same padding class but differ in label key and space
     * class.
     */
    DEFAULT("questspace.default", "", "scaled-block-padding-normal"),
    NO_SPACE("questspace.no", "no-space", "scaled-block-padding-none"),
    STANDARD_SPACE("questspace.standard", "defaultSpace", "scaled-block-padding-normal"),
    LARGE_SPACE("questspace.large", "largeSpace", "scaled-block-padding-big");

    private String messageKey;

    private String spaceClass;

    private final String paddingClass;

    BlockPadding(@NonNls String messageKey, @NonNls String spaceClass, String paddingClass) {
        this.messageKey = messageKey;
        this.spaceClass = spaceClass;
        this.paddingClass = paddingClass;
    }

    public String plainName() {
        return super.toString();
    }

    @Override
    public String toString() {
        return Messages.get(messageKey);
    }
}
