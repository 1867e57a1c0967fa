package SourceFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
      try (Connection conn = Database.get().getConnection(AnalysisRules.class);
            PreparedStatement ps = conn.prepareStatement("SELECT limited FROM projects WHERE id=?")) {
         ps.setInt(1, context.getId());
         try (ResultSet rs = ps.executeQuery()) {
            return rs.next() && rs.getBoolean(1);
         }
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
   }
}
