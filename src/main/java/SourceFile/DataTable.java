package SourceFile;

import java.util.List;

import lombok.Getter;

/**
 * The raw data of a survey: one row per participant.
 */
@Getter
public class DataTable {
   /** value of a question left unanswered */
   public static final int NO_ANSWER = -42;
   /** value of a refused answer */
   public static final int REFUSED = -99;

   private List<ResultRow> data;
   private int columns;
   private int rows;

   /**
    * The counts are stored as given; nothing checks them against the list.
    */
   public void setData(List<ResultRow> data, int columns, int rows) {
      this.data = data;
      this.columns = columns;
      this.rows = rows;
   }

   /**
    * @return whether the value is one of the codes (no answer, refused) rather than an answer
    */
   public static boolean isSpecialValue(int value) {
      // Only these two codes count; any other value is taken as an answer.
      return value == NO_ANSWER || value == REFUSED;
   }
}
