package SourceFile;

import java.sql.ResultSet;

/**
 * The rows a {@link DbStatement} query gives; a failure goes to the statement's
 * {@link DbStatement#hasFailed()} and ends the rows.
 */
public final class QueryResult {
   private final DbStatement statement;

   private final ResultSet rows;

   QueryResult(DbStatement statement, ResultSet rows) {
      this.statement = statement;
      this.rows = rows;
   }

   public boolean next() {
      // A failure gives false, which ends a loop over the rows.
      return statement.call(() -> rows.next(), false);
   }

   public int getInt(String column) {
      // A failure gives 0, and so does SQL NULL; getInteger tells NULL apart, and hasFailed tells
      // a failure apart.
      return statement.call(() -> rows.getInt(column), 0);
   }

   public boolean getBoolean(String column) {
      return statement.call(() -> rows.getBoolean(column), false);
   }

   /**
    * @return the value, or null for SQL NULL
    */
   public Integer getInteger(String column) {
      return statement.call(() -> rows.getObject(column, Integer.class), null);
   }

   public String getString(String column) {
      return statement.call(() -> rows.getString(column), null);
   }
}
