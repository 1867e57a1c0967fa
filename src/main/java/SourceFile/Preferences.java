package SourceFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A value kept per context in the database table {@code preferences}, known by its name.
 */
public final class Preferences {
    /**
     * The @font-face CSS of the installed web fonts.
     */
    public static final Preferences FONT_CSS = new Preferences("fontcss");

    private final String name;

    public Preferences(String name) {
        this.name = name;
    }

    /**
     * @return the context's value, or null when none is kept
     */
    public String get(Context context) {
        try (Connection conn = Database.get().getConnection(Preferences.class);
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT val FROM preferences WHERE contextid=? AND name=?")) {
            ps.setInt(1, context.getId());
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the value for the context, replacing the one kept before.
     */
    public void set(Context context, String value) {
        Connection conn = null;
        SQLException error = null;
        try {
            conn = Database.get().getConnection(Preferences.class);
            try (PreparedStatement ps = conn.prepareStatement(
                    "MERGE INTO preferences (contextid, name, val) KEY (contextid, name) VALUES (?, ?, ?)")) {
                ps.setInt(1, context.getId());
                ps.setString(2, name);
                ps.setString(3, value);
                ps.executeUpdate();
            }
            conn.commit();
        } catch (SQLException e) {
            error = e;
            throw new IllegalStateException(e);
        } finally {
            Database.get().release(conn, error);
        }
    }
}
