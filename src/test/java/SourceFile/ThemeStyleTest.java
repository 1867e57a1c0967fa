/*
 * Checks that a theme style returns one of its three color sets according to the global edition
 * setting. It also checks that a style built without a border exposes only text and background
 * properties and refuses to give a border color.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.Initializer;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ThemeStyleTest {

    private final Language de = Language.CANONICAL_LANGUAGE;

    @Test
    void colorsFollowEdition() {
        ThemeStyle style = new ThemeStyle("Button_Primary", "Schaltfläche", new ThemeColors("#101", "#102", "#103"),
                new ThemeColors("#201", "#202", "#203"), new ThemeColors("#301", "#302", "#303"));
        // The key is derived from the name, and here "Button_Primary" becomes "button-primary".
        assertEquals("button-primary", style.getKey());
        // Each pair links an edition to the first digit of the color set expected for it: tertiary
        // gives the third set ("#3xx"), secondary the second and primary the first. The setting is
        // global, so each assertion only holds right after its own set call.
        for (String[] edition : new String[][]{{"tertiary", "3"}, {"secondary", "2"}, {"primary", "1"}}) {
            Initializer.getSettings().set("edition", edition[0]);
            // The two arguments to getColor are the same for all three colors, so only the edition
            // decides which set is returned.
            assertEquals("#" + edition[1] + "01", style.getTextColor().getColor(null, de));
            assertEquals("#" + edition[1] + "02", style.getBackgroundColor().getColor(null, de));
            assertEquals("#" + edition[1] + "03", style.getBorderColor().getColor(null, de));
        }
    }

    @Test
    void withoutBorderHasNoBorderProperty() {
        ThemeColors colors = new ThemeColors("#000", "#fff", "#888");
        ThemeStyle style = new ThemeStyle("hint", "Hinweis", colors, colors, colors, BorderOption.WITHOUT_BORDER);
        assertFalse(style.hasBorder());
        // Property keys add a suffix to the style name, and no border entry follows the text and
        // background entries.
        assertEquals(List.of("hint_TEXT", "hint_BG"),
                Arrays.stream(style.getProperties()).map(StyleProperty::getKey).toList());
        // Asking for the absent border color throws instead of returning null, and the message
        // starts with the display name rather than the key.
        NullPointerException e = assertThrows(NullPointerException.class, style::getBorderColor);
        assertTrue(e.getMessage().startsWith("Hinweis has no border color"));
    }
}
