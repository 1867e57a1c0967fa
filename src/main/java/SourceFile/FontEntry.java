package SourceFile;

import de.blubbsoft.common.Language;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An installed web font file: the file in the font store under the data folder and one record in the
 * table {@code fontentries} with its MIME type and description (family,style,weight,[unicode range]).
 * Fonts belong to the application's root context; a font is the same in every language.
 */
public class FontEntry {

    private static final Logger logger = Logger.getLogger(FontEntry.class.getName());

    private final String fileName;

    private final String mimeType;

    private final String description;

    private FontEntry(String fileName, String mimeType, String description) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.description = description;
    }

    /**
     * @return the application's fonts, by file name
     */
    public static List<FontEntry> getAll(Application application) {
        List<FontEntry> result = new ArrayList<>();
        try (DbStatement ps = Database.get().prepare(
                "SELECT filename, mimetype, description FROM fontentries WHERE contextid=? ORDER BY filename")) {
            // Keyed by the root context, so every context of the application sees the same fonts.
            ps.setInt(1, application.getRootContext().getId());
            QueryResult rows = ps.executeQuery();
            while (rows.next()) {
                result.add(new FontEntry(rows.getString("filename"), rows.getString("mimetype"),
                        rows.getString("description")));
            }
        }
        return result;
    }

    /**
     * @return whether the application has a font of that file name
     */
    public static boolean exists(String fileName, Application application) {
        try (DbStatement ps = Database.get().prepare("SELECT 1 FROM fontentries WHERE contextid=? AND filename=?")) {
            ps.setInt(1, application.getRootContext().getId());
            ps.setString(2, fileName);
            // True as soon as any row matches.
            return ps.executeQuery().next();
        }
    }

    /**
     * Copies the font into the font store and records it. The stream is read to its end and closed.
     *
     * @param length the stream's size in bytes
     * @return the new entry; its file name is null when the file or its record could not be stored
     */
    public static FontEntry create(String fileName, Application application, String mimeType, InputStream in,
                                   long length, String description) {
        // Parent folders are created below when they are missing.
        File file = new File(FontDirectories.getFolder(Application.FONT_STORE), fileName);
        // The stream is closed when the block ends, whether or not the copy succeeds.
        try (in) {
            Files.createDirectories(file.getParentFile().toPath());
            // An existing file of the same name is overwritten.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.WARNING, "font file " + file + " not stored", e);
            // Failure does not throw; callers recognise it by the null file name.
            return new FontEntry(null, mimeType, description);
        }
        try (DbStatement ps = Database.get().prepare(
                "INSERT INTO fontentries (contextid, filename, mimetype, description) VALUES (?, ?, ?, ?)")) {
            ps.setInt(1, application.getRootContext().getId());
            ps.setString(2, fileName);
            ps.setString(3, mimeType);
            ps.setString(4, description);
            ps.executeUpdate();
            // A failed insert also yields a null file name.
            if (ps.hasFailed()) {
                return new FontEntry(null, mimeType, description);
            }
        }
        // The message is built only when FINE is logged.
        logger.fine(() -> "font " + fileName + " installed, " + length + " bytes");
        return new FontEntry(fileName, mimeType, description);
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription(Language language) {
        // The language is ignored: a font's description is the same in every language.
        return description;
    }

    public String getMimeType(Language language) {
        return mimeType;
    }
}
