package SourceFile;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Temporary files in the system's temporary folder.
 */
public final class TempFiles {

    private static final Logger logger = Logger.getLogger(TempFiles.class.getName());

    private TempFiles() {
    }

    public static File create(String prefix, String suffix) throws IOException {
        // The prefix must have at least three characters, else IllegalArgumentException.
        return File.createTempFile(prefix, suffix);
    }

    /**
     * Deletes the file; null, for a file that was never made, is left alone.
     */
    public static void delete(File file) {
        // A failed delete only logs; the caller goes on.
        if (file != null && file.exists() && !file.delete()) {
            logger.warning("temporary file not deleted: " + file);
        }
    }
}
