package SourceFile;

import de.blubbsoft.zensus.Initializer;

import java.io.File;

/**
 * Where the files of a store lie: a folder of the store's name under the data folder; the same name is
 * the store's part of the web paths in the pages' CSS.
 */
public final class FontDirectories {

    private FontDirectories() {
    }

    /**
     * @return the name of the store's folder
     */
    public static String getName(String store) {
        // The store name is used unchanged, so the folder matches the store's segment of the CSS
        // paths.
        return store;
    }

    /**
     * @return the store's folder under the data folder
     */
    public static File getFolder(String store) {
        // The data folder is read from the settings on each call; the folder itself need not
        // exist.
        return new File(Initializer.getSettings().getDataFolder(), getName(store));
    }
}
