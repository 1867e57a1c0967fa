package SourceFile;

import java.util.Set;

/**
 * Style of an element of the online survey pages: the properties a user can set for it.
 */
public abstract class ElementStyle {

    /**
     * @return the style's own properties
     */
    public abstract StyleProperty[] getProperties();

    /**
     * @return the further properties the style adds in the given context
     */
    protected abstract Set<StyleProperty> createExtraStyles(StyleContext ctx);
}
