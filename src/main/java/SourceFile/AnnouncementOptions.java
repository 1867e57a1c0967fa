package SourceFile;

import java.util.Set;

/**
 * What a result announcement shows.
 *
 * @param pointSum          the sum of points
 * @param pointPercent      the sum in percent of the most points
 * @param pointsPerQuestion the points of each question, with the {@code pointsOptions}
 * @param pointsPerPart     the points of each exam part
 * @param chart             a histogram of the point sums
 * @param groupChart        the histogram's bars per participant group
 * @param color             in colour, else grey
 * @param ident             how participants are identified, one of the {@code IDENT_} values
 */
record AnnouncementOptions(boolean pointSum, boolean pointPercent, boolean pointsPerQuestion,
      boolean pointsPerPart, boolean chart, boolean groupChart, boolean color, String ident,
      Set<PointsOptionsPanel.Option> pointsOptions) {

   /**
    * These strings are also the first column's header, because the ident is added to the headers
    * as it stands.
    */
   static final String IDENT_ANONYMOUS = "Anonyme Nummer";

   static final String IDENT_NICKNAME = "Spitzname";

   static final String IDENT_GROUP = "Gruppe";

   static final String IDENT_FULL_NAME = "Vollst\u00e4ndiger Name";
}
