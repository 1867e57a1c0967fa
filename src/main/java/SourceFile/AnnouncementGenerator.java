/*
 * Builds a result announcement PDF for an exam: a logo, a title, an intro text, a table with one
 * row per participant and, optionally, a histogram of point sums. configure stores every input in
 * fields that perform later reads, so configure has to run first. perform loads the exam data once
 * and hands it, with each AnnouncementOptions, to writePdf. writePdf first calls fillTable to
 * collect the header texts and row texts. It then uses the column count to choose the page
 * orientation and adds the parts in order: logo, title, intro, table and chart.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.common.actions.Task;
import de.blubbsoft.zensus.model.Frage;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes the result announcement of the current project's exam as PDF: logo, headline, intro text,
 * one table row per participant and a histogram of the point sums, as the options say.
 */
class AnnouncementGenerator extends Task {
   /**
    * Series colours used when colour is on; seriesColor takes them by index modulo six, so a
    * seventh group reuses the first colour.
    */
   private static final Color[] COLORS = {new Color(0x3a6ea5), new Color(0xe08a2c), new Color(0x4e9a4e),
         new Color(0xc0504d), new Color(0x8064a2), new Color(0x4bacc6)};

   /**
    * Height of the histogram template in PDF user units; the legend and the top of the axis are
    * placed relative to it.
    */
   private static final float CHART_HEIGHT = 160;

   /**
    * Font for table body cells; histogram also takes its base font from it for the chart labels.
    */
   private final Font normalFont = FontFactory.getFont(FontFactory.HELVETICA, 9);

   private final Font headerFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);

   /**
    * Set by configure and read by perform and writePdf; for exam, headline, introText and logo,
    * null means a fallback is looked up when the PDF is written.
    */
   private String directory;

   private List<AnnouncementOptions> optionsList;

   private ExamStructure exam;

   private FixedFileName fileName;

   private Set<OutputFormat> formats;

   private String headline;

   private String introText;

   private File logo;

   private Language language;

   /**
    * Sets what the next run writes.
    *
    * @param optionsList one announcement per options
    * @param exam        the exam, or null for the current project's
    * @param headline    the headline, or null for the kept one
    * @param introText   the text above the table, or null for the kept one
    * @param logo        the logo, or null for the project's when its use is checked
    * @param language    the language whose logo placement applies
    */
   void configure(String directory, List<AnnouncementOptions> optionsList, ExamStructure exam,
         FixedFileName fileName, Set<OutputFormat> formats, String headline, String introText, File logo,
         Language language) {
      this.directory = directory;
      this.optionsList = optionsList;
      this.exam = exam;
      this.fileName = fileName;
      this.formats = formats;
      this.headline = headline;
      this.introText = introText;
      this.logo = logo;
      this.language = language;
   }

   @Override
   protected void perform() throws Exception {
      // Loaded once and shared by every announcement in the list.
      ExamStructure data = exam != null ? exam : ExamStructure.load(Session.getProject());
      for (AnnouncementOptions options : optionsList) {
         // Formats are checked once per options entry, and this loop writes nothing unless PDF is
         // among them.
         if (formats.contains(OutputFormat.PDF)) {
            writePdf(new File(directory, fileName.name()), data, options);
         }
      }
   }

   private void writePdf(File file, ExamStructure data, AnnouncementOptions options) throws Exception {
      List<String> headers = new ArrayList<>();
      List<List<String>> rows = new ArrayList<>();
      // The table is built before the document, because its column count decides the page size.
      fillTable(data, options, headers, rows);
      // More than eight columns switches to landscape A4; for example, ident, sum, percent and six
      // questions make nine columns.
      Rectangle page = headers.size() > 8 ? PageSize.A4.rotate() : PageSize.A4;
      Document document = new Document(page, 40, 40, 40, 40);
      try (OutputStream out = new FileOutputStream(file)) {
         PdfWriter writer = PdfWriter.getInstance(document, out);
         document.open();
         // Usable width inside the 40-unit left and right margins, about 515 on portrait A4; both
         // the logo and the chart are scaled to it.
         float width = page.getWidth() - 80;
         Context context = Session.getContext();
         // An explicitly configured logo takes precedence; otherwise the project logo is used, and
         // only when projectLogo allows it.
         File logoFile = logo != null ? logo : projectLogo(context);
         if (logoFile != null) {
            document.add(logoImage(logoFile, context, width));
         }
         // A null headline falls back to the title stored under the workspace's project key.
         String title = headline != null ? headline : StoredValues.announcementTitle.get(Workspace.getProjectKey());
         document.add(new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16)));
         String intro = introText != null ? introText : new Preferences(SettingKeys.announcementIntroText).get(context);
         // A missing or whitespace-only intro adds no paragraph at all.
         if (intro != null && !intro.isBlank()) {
            Paragraph paragraph = new Paragraph(intro, FontFactory.getFont(FontFactory.HELVETICA, 10));
            paragraph.setSpacingBefore(6);
            document.add(paragraph);
         }
         document.add(table(headers, rows, options.color()));
         if (options.chart()) {
            document.add(new Paragraph("Punkteverteilung", FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11)));
            // The chart is drawn on a template taken from the writer's direct content and then
            // added as an image, so it flows with the text.
            document.add(histogram(writer.getDirectContent(), data, options, width));
         }
         // Closing the document writes out the PDF, and this happens before try-with-resources
         // closes the file stream.
         document.close();
      }
   }

   /**
    * Fills the header and one row per participant.
    */
   private void fillTable(ExamStructure data, AnnouncementOptions options, List<String> headers,
         List<List<String>> rows) {
      List<Frage> questions = data.questions();
      // The highest reachable total is the sum of each question's maximum points; it is used in
      // the header, for the percent and for nothing else here.
      int maxTotal = questions.stream().mapToInt(ExamStructure::maxPoints).sum();
      // The first column header is the ident setting's own text, such as the nickname label.
      headers.add(options.ident());
      if (options.pointSum()) {
         headers.add("Punkte (von " + maxTotal + ")");
      }
      if (options.pointPercent()) {
         headers.add("Prozent");
      }
      // Per-question columns take priority; per-part columns appear only when per-question is off.
      if (options.pointsPerQuestion()) {
         for (Frage question : questions) {
            // With MAX_POINTS the header carries the maximum, such as "F1 (4)" for a question
            // worth 4.
            headers.add(options.pointsOptions().contains(PointsOptionsPanel.Option.MAX_POINTS)
                  ? question.getId() + " (" + ExamStructure.maxPoints(question) + ")"
                  : question.getId());
         }
      } else if (options.pointsPerPart()) {
         data.parts.forEach(part -> headers.add(part.name()));
      }
      for (ExamParticipant participant : data.participants) {
         List<String> row = new ArrayList<>();
         // Any ident other than the three named ones, including the anonymous one, shows the
         // participant number.
         row.add(switch (options.ident()) {
            case AnnouncementOptions.IDENT_NICKNAME -> participant.nickname();
            case AnnouncementOptions.IDENT_GROUP -> participant.group();
            case AnnouncementOptions.IDENT_FULL_NAME -> participant.fullName();
            default -> String.valueOf(participant.nr());
         });
         // The sum is computed even when its column is hidden, because the percent column needs
         // it.
         int sum = sum(participant, questions);
         if (options.pointSum()) {
            row.add(String.valueOf(sum));
         }
         if (options.pointPercent()) {
            // German formatting uses a decimal comma, so 17 of 20 gives "85,0 %"; a maxTotal of
            // zero gives 0,0 % instead of dividing by zero.
            row.add(String.format(Locale.GERMANY, "%.1f %%", maxTotal == 0 ? 0.0 : 100.0 * sum / maxTotal));
         }
         if (options.pointsPerQuestion()) {
            for (Frage question : questions) {
               Integer answer = participant.answerTo(question);
               String cell = String.valueOf(participant.points(question));
               // With CHOSEN_ANSWER a cell reads like "2 [3]", or "2 [-]" when no answer is
               // recorded.
               if (options.pointsOptions().contains(PointsOptionsPanel.Option.CHOSEN_ANSWER)) {
                  cell += " [" + (answer == null ? "-" : answer) + "]";
               }
               row.add(cell);
            }
         } else if (options.pointsPerPart()) {
            data.parts.forEach(part -> row.add(String.valueOf(sum(participant, part.questions()))));
         }
         // Each row gets its cells in the same order as the headers, which table relies on to fill
         // its columns.
         rows.add(row);
      }
   }

   private static int sum(ExamParticipant participant, List<Frage> questions) {
      return questions.stream().mapToInt(participant::points).sum();
   }

   private PdfPTable table(List<String> headers, List<List<String>> rows, boolean color) {
      PdfPTable table = new PdfPTable(headers.size());
      table.setWidthPercentage(100);
      table.setSpacingBefore(10);
      table.setSpacingAfter(10);
      // The first row is marked as the header, so it repeats on every page of a long table.
      table.setHeaderRows(1);
      Color background = color ? new Color(0xd6e4f0) : new Color(0xdddddd);
      for (String header : headers) {
         PdfPCell cell = new PdfPCell(new Phrase(header, headerFont));
         cell.setBackgroundColor(background);
         table.addCell(cell);
      }
      for (List<String> row : rows) {
         for (int i = 0; i < row.size(); i++) {
            PdfPCell cell = new PdfPCell(new Phrase(row.get(i), normalFont));
            // Every column except the ident column holds numbers and is right-aligned.
            if (i > 0) {
               cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            }
            table.addCell(cell);
         }
      }
      return table;
   }

   /**
    * @return the project's logo when it exists and its use is checked, else null
    */
   private static File projectLogo(Context context) {
      File file = ImageChooser.imageFile(Session.getProject(), SettingKeys.announcementLogo);
      String use = new Preferences(SettingKeys.useAnnouncementLogo).get(context);
      // The logo file must exist; an unset preference counts as use, and any value other than a
      // case-insensitive "true" turns it off.
      return file.isFile() && (use == null || Boolean.parseBoolean(use)) ? file : null;
   }

   private Image logoImage(File file, Context context, float width) throws Exception {
      Image image = Image.getInstance(file.getPath());
      String placement = new ImageSettings(context, SettingKeys.announcementLogo).getPlacement(language);
      if (placement == null) {
         // Without a stored placement, the logo is fitted inside 40 % of the width, keeping its
         // aspect ratio.
         image.scaleToFit(width * 0.4f, width);
      } else {
         // A placement reads "w,h" in percent of the usable width; for example, "30,10" at width
         // 515 gives 154.5 by 51.5.
         String[] size = placement.split(",");
         image.scaleAbsolute(width * Float.parseFloat(size[0]) / 100, width * Float.parseFloat(size[1]) / 100);
      }
      image.setAlignment(Element.ALIGN_RIGHT);
      return image;
   }

   /**
    * Draws how many participants reached each range of point sums, one bar per group when asked.
    */
   private Image histogram(PdfContentByte content, ExamStructure data, AnnouncementOptions options, float width)
         throws DocumentException {
      List<Frage> questions = data.questions();
      int maxTotal = questions.stream().mapToInt(ExamStructure::maxPoints).sum();
      // About ten bins cover 0 to maxTotal; at maxTotal 20 the width is ceil(21/10)=3, giving
      // seven bins 0-2 through 18-20; at maxTotal 0 there is one bin.
      int binWidth = Math.max(1, (int) Math.ceil((maxTotal + 1) / 10.0));
      int bins = maxTotal / binWidth + 1;
      // Without a group chart there is one series under an empty key that holds every participant.
      Map<String, List<ExamParticipant>> series = options.groupChart() ? data.byGroup() : new LinkedHashMap<>();
      if (!options.groupChart()) {
         series.put("", data.participants);
      }
      int[][] counts = new int[series.size()][bins];
      // Starting at 1 keeps the bar-height division safe and gives an empty chart an axis top of
      // 1.
      int most = 1;
      // The counting loop and the drawing loop walk the same map in its iteration order, so index
      // s points to the same series in both.
      int s = 0;
      for (List<ExamParticipant> participants : series.values()) {
         for (ExamParticipant participant : participants) {
            int bin = sum(participant, questions) / binWidth;
            most = Math.max(most, ++counts[s][bin]);
         }
         s++;
      }
      BaseFont font = normalFont.getCalculatedBaseFont(false);
      PdfTemplate chart = content.createTemplate(width, CHART_HEIGHT);
      float left = 30;
      float bottom = 30;
      // Several series leave 20 units at the top for the legend row; a single series leaves only
      // 5.
      float top = CHART_HEIGHT - (series.size() > 1 ? 20 : 5);
      float slot = (width - left) / bins;
      // Each slot's bars share 80 % of the slot, leaving a 10 % gap on each side; at width 515
      // with seven bins, a slot is about 69.3 and a single bar about 55.4.
      float bar = slot * 0.8f / series.size();
      chart.setLineWidth(0.5f);
      chart.moveTo(left, bottom);
      chart.lineTo(width, bottom);
      chart.moveTo(left, bottom);
      chart.lineTo(left, top);
      chart.stroke();
      s = 0;
      for (String group : series.keySet()) {
         chart.setColorFill(seriesColor(s, series.size(), options.color()));
         for (int b = 0; b < bins; b++) {
            // Heights are relative to the largest count of all series, so bins with a zero count
            // draw nothing.
            float height = (top - bottom) * counts[s][b] / most;
            if (height > 0) {
               chart.rectangle(left + b * slot + slot * 0.1f + s * bar, bottom, bar, height);
               chart.fill();
            }
         }
         if (series.size() > 1) {
            // Legend squares are placed 90 units apart; after each name is written, the fill is
            // switched back to the next series colour at the top of the loop.
            chart.rectangle(left + s * 90, CHART_HEIGHT - 12, 8, 8);
            chart.fill();
            chart.setColorFill(Color.BLACK);
            text(chart, font, group.isEmpty() ? "ohne Gruppe" : group, left + s * 90 + 11, CHART_HEIGHT - 12,
                  Element.ALIGN_LEFT);
         }
         s++;
      }
      chart.setColorFill(Color.BLACK);
      for (int b = 0; b < bins; b++) {
         int from = b * binWidth;
         // With bins wider than one, labels show ranges, and the last range is capped at maxTotal,
         // such as "18-20".
         String label = binWidth == 1 ? String.valueOf(from) : from + "-" + Math.min(maxTotal, from + binWidth - 1);
         text(chart, font, label, left + b * slot + slot / 2, bottom - 12, Element.ALIGN_CENTER);
      }
      text(chart, font, "0", left - 4, bottom - 3, Element.ALIGN_RIGHT);
      text(chart, font, String.valueOf(most), left - 4, top - 3, Element.ALIGN_RIGHT);
      text(chart, font, "Punkte", left + (width - left) / 2, 2, Element.ALIGN_CENTER);
      // Wrapping the template as an image lets the document place it like any other element.
      return Image.getInstance(chart);
   }

   private static Color seriesColor(int index, int count, boolean color) {
      if (color) {
         return COLORS[index % COLORS.length];
      }
      // Greys spread evenly from 0x40 to 0xd0; three series get 0x40, 0x88 and 0xd0, and a single
      // series gets 0x80.
      int grey = count == 1 ? 0x80 : 0x40 + 0x90 * index / (count - 1);
      return new Color(grey, grey, grey);
   }

   /**
    * Each label gets its own text block in the 8-point base font.
    */
   private static void text(PdfTemplate chart, BaseFont font, String text, float x, float y, int alignment) {
      chart.beginText();
      chart.setFontAndSize(font, 8);
      chart.showTextAligned(alignment, text, x, y, 0);
      chart.endText();
   }
}
