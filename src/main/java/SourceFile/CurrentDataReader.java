package SourceFile;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reader for survey files of version 0 and 2 to 6: a numeric question's range is given on the two
 * lines {@code Minimum: n} and {@code Maximum: n}.
 */
class CurrentDataReader extends SurveyFileLoader {

   @Override
   Point readRange(Question question, BufferedReader br) throws IOException {
      // The Minimum line must come directly before the Maximum line. x holds the minimum, y the
      // maximum.
      return new Point(readNumber(br, "Minimum: "), readNumber(br, "Maximum: "));
   }

   private static int readNumber(BufferedReader br, String prefix) throws IOException {
      String line = br.readLine();
      // End of file or any other line stops the read.
      if (line == null || !line.startsWith(prefix)) {
         throw new IllegalStateException("range missing for numeric question in definitionen.csv: " + line);
      }
      // The rest of the line is trimmed; a non-integer throws NumberFormatException.
      return Integer.parseInt(line.substring(prefix.length()).trim());
   }
}
