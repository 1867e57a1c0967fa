package SourceFile;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A survey as read from its file: metadata, questionnaire elements, raw data.
 */
@Getter
@Setter
public class DateLabels {
   /** texts for the day and month steps of date questions, the same for every survey */
   private static String dateQuestionTextDay = "Tage";
   /**
    * Static: one text for all instances, changed for every survey by the setters.
    */
   private static String dateQuestionTextMonth = "Monate";

   private String name;
   private String number;
   private String lecturer;
   private String comparisonLabel;
   /** whether the survey is of type "qp" */
   private boolean qp;
   private String qpMode;
   private int vaCount;
   private String consolidateMode;
   private int online;
   private int paper;
   private int pending;
   private List<Element> elements;
   private DataTable dataTable;
   private int participantCount;
   /** whether the file held comparison data */
   private boolean comparisonValues;

   /**
    * Changes the text for all surveys at once.
    */
   public static void setDateQuestionTextDay(String text) {
      dateQuestionTextDay = text;
   }

   public static void setDateQuestionTextMonth(String text) {
      dateQuestionTextMonth = text;
   }

   public static String getDays() {
      return dateQuestionTextDay;
   }

   public static String getMonths() {
      return dateQuestionTextMonth;
   }

   /**
    * @return what the survey is, in the plural for more than one course
    */
   public String describeCount(boolean plural) {
      // Depends only on the flag, not on the survey's data.
      return plural ? "Veranstaltungen" : "Veranstaltung";
   }
}
