package SourceFile;

/**
 * A value kept per context in the database table {@code preferences}, known by its name.
 */
public final class Preferences {
    /**
     * The @font-face CSS of the installed web fonts.
     */
    public static final Preferences FONT_CSS = new Preferences("fontcss");

    private final String name;

    /**
     * Instances with the same name read and write the same stored value of a context.
     */
    public Preferences(String name) {
        this.name = name;
    }

    /**
     * @return the context's value, or null when none is kept or it could not be read
     */
    public String get(Context context) {
        try (DbStatement ps = Database.get().prepare("SELECT val FROM preferences WHERE contextid=? AND name=?")) {
            ps.setInt(1, context.getId());
            ps.setString(2, name);
            QueryResult rows = ps.executeQuery();
            // No row gives null, and so does a failed query, because a failure ends the rows.
            return rows.next() ? rows.getString("val") : null;
        }
    }

    /**
     * Keeps the value for the context, replacing the one kept before; a failure is logged.
     */
    public void set(Context context, String value) {
        try (DbStatement ps = Database.get().prepare(
                "MERGE INTO preferences (contextid, name, val) KEY (contextid, name) VALUES (?, ?, ?)")) {
            ps.setInt(1, context.getId());
            ps.setString(2, name);
            ps.setString(3, value);
            ps.executeUpdate();
        }
    }
}
