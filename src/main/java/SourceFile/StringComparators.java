/*
 * Provides a case-insensitive natural order for display strings, in which runs of digits compare
 * by numeric value.
 */
package SourceFile;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders for strings shown to the user.
 */
public final class StringComparators {

    /**
     * Ignores case and compares runs of digits by their value, so "Font 9" comes before "Font 10".
     */
    public static final Comparator<String> NATURAL = StringComparators::compareNatural;

    private StringComparators() {
    }

    private static int compareNatural(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            // When both sides are at a digit, the whole runs are read and compared as BigInteger,
            // so runs of any length compare without overflow. "007" and "7" count as equal, and
            // the scan goes on.
            if (Character.isDigit(a.charAt(i)) && Character.isDigit(b.charAt(j))) {
                int startA = i;
                int startB = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                int c = new BigInteger(a.substring(startA, i)).compareTo(new BigInteger(b.substring(startB, j)));
                if (c != 0) {
                    return c;
                }
            } else {
                // Other characters compare one by one after lower-casing.
                int c = Character.compare(Character.toLowerCase(a.charAt(i)), Character.toLowerCase(b.charAt(j)));
                if (c != 0) {
                    return c;
                }
                i++;
                j++;
            }
        }
        // When one string ends, the one with more characters left sorts later, so "Font" comes
        // before "Font 1". Equal remainders give 0.
        return Integer.compare(a.length() - i, b.length() - j);
    }
}
