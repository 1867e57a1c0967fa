package SourceFile;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reader for survey files of version 1: a numeric question's range is given on one line,
 * {@code Bereich: min - max}.
 */
class LegacyDataReader extends SurveyFileLoader {

   @Override
   Point readRange(Question question, BufferedReader br) throws IOException {
      String line = br.readLine();
      // A missing line, or a line with other text, fails the whole load; the message names the
      // line read.
      if (line == null || !line.startsWith("Bereich: ")) {
         throw new IllegalStateException("range missing for numeric question in definitionen.csv: " + line);
      }
      String[] range = line.substring("Bereich: ".length()).split(" - ");
      // "Bereich: 1 - 10" gives the point (1, 10): x holds min and y holds max.
      return new Point(Integer.parseInt(range[0].trim()), Integer.parseInt(range[1].trim()));
   }
}
