/*
 * Block margin choices, each pairing a message key for its translated label with a CSS class name;
 * toString shows the translated label, while plainName gives the constant's name.
 */
package SourceFile;

import org.jetbrains.annotations.NonNls;

/**
 * Abstandshalter am Seitenrand von Blöcken
 */
public enum BlockMargin {
    NONE("questspace.no", ""),
    SMALL("questspace.small", "scaled-block-margin-small"),
    STANDARD("questspace.standard", "scaled-block-margin-normal"),
    LARGE("questspace.large", "scaled-block-margin-big");

    private String messageKey;

    private String marginClass;

    BlockMargin(@NonNls String messageKey, @NonNls String marginClass) {
        this.messageKey = messageKey;
        this.marginClass = marginClass;
    }

    /**
     * Enum.toString yields the declared constant name, such as LARGE, and bypasses the translated
     * override below.
     */
    public String plainName() {
        return super.toString();
    }

    @Override
    public String toString() {
        return Messages.get(messageKey);
    }
}
