/*
 * Checks which context ContextResolver picks for the root, the first project and a second project,
 * and that the edition changes the answer.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.blubbsoft.zensus.Initializer;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ContextResolverTest {

    /**
     * Starts the program in the edition on a new in-memory database.
     */
    static void start(String edition) {
        Settings settings = new Settings();
        settings.set("edition", edition);
        // A random name gives each start an empty database of its own.
        settings.set("database.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        Initializer.start(settings);
    }

    @Test
    void resolvesRootBaseAndSubContexts() throws SQLException {
        start("secondary");
        Project.create("Zweites Projekt");
        List<Project> projects = Project.loadAll();
        Context base = projects.get(0).getContext();
        Context sub = projects.get(1).getContext();
        Context root = Application.current().getRootContext();
        assertEquals(root, ContextResolver.resolveContext(Context.root()));
        assertEquals(root, ContextResolver.resolveContext(base));
        assertEquals(sub, ContextResolver.resolveContext(sub));
        // The edition is changed in the settings the program holds, and the next resolve follows
        // it: in the primary edition a sub-project resolves to the root.
        Initializer.getSettings().set("edition", "primary");
        assertEquals(root, ContextResolver.resolveContext(sub));
    }
}
