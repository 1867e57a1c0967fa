/*
 * Two slot kinds, each tied to a string value; fromValue returns the matching constant, or null
 * for unknown or null input.
 */
package SourceFile;

public enum SlotKind {

    FIRST("1"), SECOND("2");

    private String value;

    SlotKind(String value) {
        this.value = value;
    }

    public static SlotKind fromValue(String v) {
        for (SlotKind c: SlotKind.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
