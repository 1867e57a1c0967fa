package SourceFile;

import java.util.List;

/**
 * Further properties a style shows as one group.
 */
public interface StyleGroup {

    /**
     * The properties the group shows together.
     */
    List<StyleProperty> getProperties();
}
