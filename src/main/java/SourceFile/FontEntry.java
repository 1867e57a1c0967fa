package SourceFile;

import de.blubbsoft.common.Language;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
        try (Connection conn = Database.get().getConnection(FontEntry.class);
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT filename, mimetype, description FROM fontentries WHERE contextid=? ORDER BY filename")) {
            ps.setInt(1, application.getRootContext().getId());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.add(new FontEntry(rs.getString(1), rs.getString(2), rs.getString(3)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * @return whether the application has a font of that file name
     */
    public static boolean exists(String fileName, Application application) {
        try (Connection conn = Database.get().getConnection(FontEntry.class);
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT 1 FROM fontentries WHERE contextid=? AND filename=?")) {
            ps.setInt(1, application.getRootContext().getId());
            ps.setString(2, fileName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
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
        File file = new File(FontDirectories.getFolder(Application.FONT_STORE), fileName);
        Connection conn = null;
        SQLException error = null;
        try (in) {
            Files.createDirectories(file.getParentFile().toPath());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            conn = Database.get().getConnection(FontEntry.class);
            try (PreparedStatement ps = conn.prepareStatement(
                    "INSERT INTO fontentries (contextid, filename, mimetype, description) VALUES (?, ?, ?, ?)")) {
                ps.setInt(1, application.getRootContext().getId());
                ps.setString(2, fileName);
                ps.setString(3, mimeType);
                ps.setString(4, description);
                ps.executeUpdate();
            }
            conn.commit();
            logger.fine(() -> "font " + fileName + " installed, " + length + " bytes");
            return new FontEntry(fileName, mimeType, description);
        } catch (SQLException e) {
            error = e;
        } catch (IOException e) {
            logger.log(Level.WARNING, "font file " + file + " not stored", e);
        } finally {
            Database.get().release(conn, error);
        }
        return new FontEntry(null, mimeType, description);
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription(Language language) {
        return description;
    }

    public String getMimeType(Language language) {
        return mimeType;
    }
}
