package de.blubbsoft.common;

/**
 * Small string helpers used all over the program.
 */
public final class Stuff {
   private Stuff() {
   }

   /**
    * @return true for null, "" or only whitespace
    */
   public static boolean isBlank(String s) {
      return s == null || s.isBlank();
   }

   /**
    * @return true for null or ""
    */
   public static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }

   /**
    * @param trim whether whitespace alone counts as blank
    */
   public static boolean isBlank(String s, boolean trim) {
      return trim ? isBlank(s) : isEmpty(s);
   }
}
