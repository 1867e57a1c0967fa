package SourceFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's database: an H2 database whose URL comes from the settings. Each caller takes its own
 * connection, with auto-commit off, and hands it back through {@link #release}.
 */
public final class Database {
   private static final Logger logger = Logger.getLogger(Database.class.getName());

   /**
    * The database of the last open call; null before it.
    */
   private static Database current;

   private final String url;

   private Database(String url) {
      this.url = url;
   }

   /**
    * Opens the database at the URL and creates what {@code schema.sql} names and is missing.
    */
   public static void open(String url) {
      // Set before the script runs, so it holds the URL even when opening fails.
      current = new Database(url);
      try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
         // Runs on every open, so the script has to be repeatable on an existing database.
         st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
      } catch (SQLException e) {
         throw new IllegalStateException("Datenbank " + url + " kann nicht ge\u00f6ffnet werden", e);
      }
   }

   public static Database get() {
      return current;
   }

   /**
    * @param caller the class asking, named in the log when the connection fails
    */
   public Connection getConnection(Class<?> caller) throws SQLException {
      try {
         Connection conn = DriverManager.getConnection(url);
         // Nothing is written until the caller commits.
         conn.setAutoCommit(false);
         return conn;
      } catch (SQLException e) {
         logger.log(Level.SEVERE, "no connection for " + caller.getName(), e);
         // Logged with the caller's name and rethrown, so the caller still sees the failure.
         throw e;
      }
   }

   /**
    * @return the statement on a connection of its own; close it to commit
    */
   public DbStatement prepare(String sql) {
      return new DbStatement(this, sql);
   }

   /**
    * Closes the connection; with an error handed in, its transaction is rolled back first.
    */
   public void release(Connection conn, SQLException error) {
      // Null when getting the connection failed; there is nothing to close.
      if (conn == null) {
         return;
      }
      // The connection is closed even when the rollback throws.
      try (conn) {
         if (error != null) {
            logger.log(Level.SEVERE, "database error", error);
            conn.rollback();
         }
      } catch (SQLException e) {
         // Failures of rollback or close are logged, not thrown, so release never fails its
         // caller.
         logger.log(Level.SEVERE, "release failed", e);
      }
   }
}
