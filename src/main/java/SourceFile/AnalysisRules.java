package SourceFile;

/**
 * Rules that decide which analyses a context offers.
 */
public final class AnalysisRules {
   private AnalysisRules() {
   }

   /**
    * @return whether the context's project is limited to the basic analyses
    */
   public static boolean isLimited(Context context) {
      // The statement is closed when the block ends, even when the query throws.
      try (DbStatement ps = Database.get().prepare("SELECT limited FROM projects WHERE id=?")) {
         ps.setInt(1, context.getId());
         QueryResult rows = ps.executeQuery();
         // A project without a row counts as not limited, because next() is then false.
         return rows.next() && rows.getBoolean("limited");
      }
   }
}
