package SourceFile;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Data that belongs to one owner and is kept in the database: loaded once on first use, written by
 * {@link #save()} after a change, removed by {@link #delete()}. {@link #loadAll} loads the rows of many
 * owners in one query and hands each store its {@link Snapshot}.
 *
 * @param <O> the owner
 * @param <S> the rows of one owner, as read by {@link #loadAll}
 */
public abstract class DependentStore<O, S extends DependentStore.Snapshot<S>> {
   /**
    * The rows of one owner, collected from a query over many owners.
    */
   public interface Snapshot<S> {
      /**
       * @return a new, empty snapshot of the same kind
       */
      S create();

      /**
       * Takes the current row of the result.
       */
      void add(QueryResult row);
   }

   protected final O owner;

   /**
    * Read when the store is made, so Database.open has to run first.
    */
   protected final Database db = Database.get();

   private boolean loaded;

   private boolean changed;

   protected DependentStore(O owner) {
      this.owner = owner;
   }

   /**
    * Writes the data in one transaction.
    *
    * @return false when the database failed
    */
   protected abstract boolean saveAnswers();

   /**
    * Replaces the data in memory.
    *
    * @param snapshot the owner's rows, or null to read them from the database
    * @return false when the database failed
    */
   protected abstract boolean loadAnswers(S snapshot);

   /**
    * Deletes the owner's rows on the connection; the caller commits.
    */
   protected abstract void deleteAnswers(Connection conn) throws SQLException;

   /**
    * Loads the data from the database unless it was loaded before.
    */
   protected void ensureLoaded() {
      if (!loaded) {
         // Marked first, because loading may call members that ensure loading again.
         loaded = true;
         // A failed load sets loaded back to false, so the next use tries again.
         loaded = loadAnswers(null);
      }
   }

   /**
    * Called after every change of the data in memory; marks it for {@link #save()}.
    */
   protected void onChange() {
      changed = true;
   }

   /**
    * Writes the data if it changed since it was loaded or last saved.
    *
    * @return false when the database failed
    */
   public boolean save() {
      // After a failed write changed stays true, so the next save writes again.
      if (changed && saveAnswers()) {
         changed = false;
      }
      // Also true when nothing needed writing.
      return !changed;
   }

   /**
    * Deletes the owner's rows; the next use loads again (and finds nothing).
    *
    * @return false when the database failed
    */
   public boolean delete() {
      Connection conn = null;
      SQLException error = null;
      try {
         conn = db.getConnection(getClass());
         deleteAnswers(conn);
         // Committed only after all rows are gone; a failure rolls the whole delete back in
         // release.
         conn.commit();
         // The next use loads again and replaces the data in memory, dropping unsaved changes.
         loaded = false;
         changed = false;
         return true;
      } catch (SQLException e) {
         error = e;
         return false;
      } finally {
         db.release(conn, error);
      }
   }

   /**
    * Loads the stores of many owners from one query over {@code table}.
    *
    * @param table      the table holding the rows
    * @param keyColumn  the column holding the owner's id
    * @param ids        the owners' ids
    * @param orderColumn the column giving the order of an owner's rows
    * @param parent     gives the store of an owner id
    * @param prototype  makes the snapshots
    * @param progress   shows the progress, may be null
    * @param level      the progress level shown
    * @param step       the progress units per owner
    * @param pos        the progress value before the first owner
    * @param total      the progress value when all is done
    * @param message    progress text, {0} the owner's number and {1} the count of owners
    */
   public static <O, S extends Snapshot<S>> void loadAll(String table, String keyColumn, Set<Integer> ids,
         String orderColumn, DependentStoreOwner<O, DependentStore<O, S>> parent, S prototype,
         ProgressView progress, int level, int step, int pos, int total, String message) {
      // Also keeps the query from an empty IN (), which is not valid SQL.
      if (ids.isEmpty()) {
         return;
      }
      // Keeps the ids' order for the progress. Every id gets a snapshot, so owners without rows
      // are still loaded, empty.
      Map<Integer, S> snapshots = new LinkedHashMap<>();
      for (Integer id : ids) {
         snapshots.put(id, prototype.create());
      }
      // One placeholder per id; the last comma is cut below. Example: 3 ids give "?,?,?".
      String marks = "?,".repeat(ids.size());
      // Table and column names go into the SQL text as given; only the ids are bound.
      try (DbStatement ps = Database.get().prepare("SELECT * FROM " + table + " WHERE " + keyColumn + " IN ("
            + marks.substring(0, marks.length() - 1) + ") ORDER BY " + keyColumn + ", " + orderColumn)) {
         int i = 0;
         for (Integer id : ids) {
            // Parameter indexes start at 1.
            ps.setInt(++i, id);
         }
         QueryResult rows = ps.executeQuery();
         while (rows.next()) {
            // The IN clause keeps keys to the ids, so every row finds its snapshot.
            snapshots.get(rows.getInt(keyColumn)).add(rows);
         }
         if (ps.hasFailed()) {
            // The stores stay unloaded and read their rows on first use.
            return;
         }
      }
      // Runs after the statement is closed, so the connection is released before the stores load.
      int n = 0;
      for (Map.Entry<Integer, S> entry : snapshots.entrySet()) {
         DependentStore<O, S> store = parent.getDependentStore(entry.getKey());
         // A failed load leaves the store unloaded, so it reads its own rows on first use.
         store.loaded = store.loadAnswers(entry.getValue());
         // Changes in memory are replaced by the snapshot, so nothing is left to save.
         store.changed = false;
         n++;
         if (progress != null) {
            // Example: pos 10 and step 2 show 16 after the third owner; {0} counts from 1.
            progress.showProgress(level, pos + n * step, total, MessageFormat.format(message, n, ids.size()));
         }
      }
   }
}
