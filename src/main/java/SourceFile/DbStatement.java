package SourceFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A prepared statement on a connection of its own, made by {@link Database#prepare}. A failure is kept
 * and reported by {@link #hasFailed()}; later calls then do nothing. {@link #close()} commits, or after
 * a failure hands it to {@link Database#release}, which logs it and rolls back.
 */
public final class DbStatement implements AutoCloseable {
   /**
    * Like Callable, but throws only SQLException.
    */
   interface SqlCall<T> {
      T call() throws SQLException;
   }

   private final Database db;

   private Connection conn;

   private PreparedStatement statement;

   private SQLException failure;

   /**
    * A failure to connect or prepare is kept, not thrown; after a failed prepare the connection is
    * still open and close releases it.
    */
   DbStatement(Database db, String sql) {
      this.db = db;
      try {
         conn = db.getConnection(DbStatement.class);
         statement = conn.prepareStatement(sql);
      } catch (SQLException e) {
         failure = e;
      }
   }

   /**
    * @return the call's result, or the fallback when this or an earlier call failed
    */
   <T> T call(SqlCall<T> call, T fallback) {
      // After a failure the statement, which may be null, is not touched again.
      if (failure == null) {
         try {
            return call.call();
         } catch (SQLException e) {
            // Only the first failure is kept, since later calls are skipped.
            failure = e;
         }
      }
      return fallback;
   }

   public void setInt(int index, int value) {
      call(() -> {
         statement.setInt(index, value);
         return null;
      }, null);
   }

   public void setString(int index, String value) {
      call(() -> {
         statement.setString(index, value);
         return null;
      }, null);
   }

   public void setBoolean(int index, boolean value) {
      call(() -> {
         statement.setBoolean(index, value);
         return null;
      }, null);
   }

   public void executeUpdate() {
      // The row count is dropped.
      call(() -> statement.executeUpdate(), 0);
   }

   public QueryResult executeQuery() {
      // After a failure the result is made with null.
      return new QueryResult(this, call(() -> statement.executeQuery(), null));
   }

   public boolean hasFailed() {
      return failure != null;
   }

   @Override
   public void close() {
      // Commits only when every call succeeded; a failed commit is kept so release rolls back.
      if (conn != null && failure == null) {
         try {
            conn.commit();
         } catch (SQLException e) {
            failure = e;
         }
      }
      // Always called, also after a failure, so the connection never stays open.
      db.release(conn, failure);
   }
}
