/*
 * Checks the display labels of the block margin and padding options, and the lookups from text to
 * TextDecoration and SlotKind.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StyleOptionsTest {

    @Test
    void blockLabelsFromMessages() {
        assertEquals("kleiner Abstand", BlockMargin.SMALL.toString());
        assertEquals("Standard", BlockPadding.DEFAULT.toString());
        Stream.concat(Stream.of(BlockMargin.values()), Stream.of(BlockPadding.values()))
                .forEach(option -> assertFalse(option.toString().startsWith("!"), option::toString));
    }

    @Test
    void textDecorationFromCssValue() {
        // Matching ignores case, and an unknown value throws.
        assertEquals(TextDecoration.DOTTED, TextDecoration.fromCssValue("Underline Dotted"));
        assertThrows(IllegalArgumentException.class, () -> TextDecoration.fromCssValue("overline"));
    }

    @Test
    void slotKindByValue() {
        assertEquals(SlotKind.SECOND, SlotKind.fromValue("2"));
        // An unknown value gives null instead of throwing, unlike TextDecoration.
        assertNull(SlotKind.fromValue("3"));
    }
}
