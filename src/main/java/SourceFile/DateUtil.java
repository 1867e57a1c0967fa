package SourceFile;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Dates as survey files write them ({@code TT.MM.JJJJ}).
 */
public final class DateUtil {
   /**
    * Day and month need two digits: "1.2.2020" throws DateTimeParseException.
    */
   private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

   private DateUtil() {
   }

   public static LocalDate parseDate(String date) {
      return LocalDate.parse(date, FORMAT);
   }

   public static String formatDate(LocalDate date) {
      return date.format(FORMAT);
   }

   /**
    * @param dateFormat a date question's format with German letters (TT, MM, JJJJ or JJ)
    * @param date a date as {@link #formatDate(LocalDate)} writes it
    * @return the date in that format
    */
   public static String formatDate(String dateFormat, String date) {
      // "TT.MM.JJJJ" becomes "dd.MM.yyyy" and "JJ" becomes "yy"; MM means month in both. Other
      // letters pass into the pattern as they are.
      String pattern = dateFormat.replace("TT", "dd").replace("J", "y");
      return parseDate(date).format(DateTimeFormatter.ofPattern(pattern));
   }

   /** first day a date question offers when its file names none */
   public static LocalDate getDefaultMinDate() {
      return LocalDate.of(1900, 1, 1);
   }

   /** last day a date question offers when its file names none */
   public static LocalDate getDefaultMaxDate() {
      return LocalDate.of(2099, 12, 31);
   }

   public static int daysBetween(LocalDate start, LocalDate end) {
      // 01.01. to 03.01. gives 2; an end before the start gives a negative number.
      return (int) ChronoUnit.DAYS.between(start, end);
   }

   public static int monthsBetween(LocalDate start, LocalDate end) {
      // Both dates move to the first of their month, so calendar months count: 31.01. to 01.02.
      // gives 1, where the plain dates give 0.
      return (int) ChronoUnit.MONTHS.between(start.withDayOfMonth(1), end.withDayOfMonth(1));
   }
}
