package SourceFile;

import de.blubbsoft.common.Language;

/**
 * Gives the colour of a {@link ColorProperty} each time it is asked for.
 */
@FunctionalInterface
public interface ColorProvider {

    /**
     * @return a CSS colour, or null for none
     */
    String getColor(StyleContext ctx, Language language);
}
