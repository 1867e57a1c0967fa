/*
 * Writes a sample solution of the current project's exam to a PDF file. execute asks saveAction
 * for a target path and stores the print options. It then passes the loaded exam to write, which
 * adds the title, optional part headings, and each question followed by the answer table that
 * answers builds. The options are read from the SolutionPrintSettings fields while writing.
 * Success or failure ends in a status line message, and a written file is then offered for
 * opening.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.model.Frage;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Prints the current project's exam as sample solution to PDF: every question with its answers and
 * their points, the right ones (those with points) marked.
 */
class SolutionPrintJob {
   private static final Logger logger = Logger.getLogger(SolutionPrintJob.class.getName());

   /** the page of a print unless another is asked for */
   static final Rectangle DEFAULT_OPTIONS = PageSize.A4;

   private final SolutionPrintSettings settings;

   private final FileAction saveAction;

   private final Rectangle page;

   private final Font normalFont = FontFactory.getFont(FontFactory.HELVETICA, 10);

   private final Font rightFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10, new Color(0x1d6b2c));

   SolutionPrintJob(SolutionPrintSettings settings, FileAction saveAction, Rectangle page) {
      this.settings = settings;
      this.saveAction = saveAction;
      this.page = page;
   }

   /**
    * Asks for the file and writes the print.
    *
    * @param progress shows the questions written, or null
    */
   void execute(ProgressView progress) {
      // The file must be chosen before getSelectedPath is read. The options are saved even when
      // the choice is cancelled.
      saveAction.selectFile();
      settings.saveValues();
      String path = saveAction.getSelectedPath();
      // A null path means no file was chosen, so nothing is written.
      if (path == null) {
         StatusMessages.show("Musterl\u00f6sung abgebrochen");
         return;
      }
      try {
         write(path, ExamStructure.load(Session.getProject()), progress);
      } catch (Exception e) {
         logger.log(Level.WARNING, "sample solution not written", e);
         StatusMessages.show("Die Musterl\u00f6sung konnte nicht geschrieben werden: " + e.getMessage());
         return;
      }
      StatusMessages.show("Musterl\u00f6sung gespeichert: " + path);
      new OpenResultListener(saveAction, "Musterl\u00f6sung",
            "<html>Die Musterl\u00f6sung wurde gespeichert:<br>", "<br>Jetzt \u00f6ffnen?</html>").run();
   }

   private void write(String path, ExamStructure exam, ProgressView progress) throws Exception {
      // Margins of 50 points on every side of the given page.
      Document document = new Document(page, 50, 50, 50, 50);
      try (OutputStream out = new FileOutputStream(path)) {
         PdfWriter.getInstance(document, out);
         document.open();
         document.add(new Paragraph(settings.titleField.getText(), FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16)));
         // total is taken once from all the exam's questions, and done counts up per written
         // question, so the first report reads "Frage 1 von N".
         int total = exam.questions().size();
         int done = 0;
         for (ExamPart part : exam.parts) {
            // Part headings are optional; the questions are written either way.
            if (settings.partsCheck.isSelected()) {
               Paragraph heading = new Paragraph("Teil " + part.nr() + ": " + part.name(),
                     FontFactory.getFont(FontFactory.HELVETICA_BOLD, 13));
               heading.setSpacingBefore(12);
               document.add(heading);
            }
            for (Frage question : part.questions()) {
               Paragraph text = new Paragraph(question.getId() + " " + exam.getText(question),
                     FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10));
               text.setSpacingBefore(8);
               document.add(text);
               document.add(answers(question));
               if (progress != null) {
                  progress.showProgress(0, ++done, total, "Frage " + done + " von " + total);
               }
            }
         }
         document.close();
      }
   }

   /**
    * @return a row per answer: the mark of a right one, the text, and the points when shown
    */
   private PdfPTable answers(Frage question) {
      AnswerStore store = question.getAnswerStore();
      List<String> answers = store.getAnswers(AnswerType.NORMAL, Language.CANONICAL_LANGUAGE);
      boolean points = settings.pointsCheck.isSelected();
      // Relative column widths over the full width. With points, 2:12:2 gives 12.5%, 75% and
      // 12.5%; without, 2:14 gives 12.5% and 87.5%.
      PdfPTable table = new PdfPTable(points ? new float[] {2, 12, 2} : new float[] {2, 14});
      table.setWidthPercentage(100);
      for (String answer : answers) {
         Integer weight = store.getWeight(answer);
         // Only a positive weight counts as right. A missing, zero or negative weight leaves the
         // mark cell empty and the text in the normal font.
         boolean right = weight != null && weight > 0;
         table.addCell(cell(right ? "richtig" : "", rightFont));
         table.addCell(cell(answer, right ? rightFont : normalFont));
         if (points) {
            // A missing weight prints as "0 Pkt.".
            table.addCell(cell((weight == null ? 0 : weight) + " Pkt.", normalFont));
         }
      }
      return table;
   }

   private static PdfPCell cell(String text, Font font) {
      PdfPCell cell = new PdfPCell(new Phrase(text, font));
      // Cells have no border, so the answers read as a plain list.
      cell.setBorder(Rectangle.NO_BORDER);
      return cell;
   }
}
