package SourceFile;

/**
 * The running program: the contexts its settings are read from and the names of its file stores.
 * Every context belongs to it.
 */
public final class Application {
    /**
     * The store that holds the installed web font files.
     */
    public static final String FONT_STORE = "fonts";

    /**
     * Built eagerly once; the private constructor prevents any other instance.
     */
    private static final Application CURRENT = new Application();

    private Application() {
    }

    public static Application current() {
        return CURRENT;
    }

    /**
     * @return the context above all projects, which the program-wide settings are kept in
     */
    public Context getRootContext() {
        return Context.root();
    }

    /**
     * @return the context of the first stored project, the one the database starts with
     */
    public Context getBaseContext() {
        // Reads all projects on every call and throws NoSuchElementException when none is stored.
        return Project.loadAll().getFirst().getContext();
    }
}
