/*
 * Runs SurveyReportCommand end to end on a small survey zip in a temporary directory and inspects
 * the PDF and DOCX files it writes. Each test starts from the default definitions and five data
 * rows, and some tests overwrite the zip with their own. run passes the survey path, the output
 * path and any options as command-line arguments. PDF text is read page by page and images are
 * counted as page XObjects; the DOCX test reads paragraph styles and image parts.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.docx4j.TextUtils;
import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.wml.P;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurveyReportTest {
    /**
     * Holds a scaled, a choice, an open and two numeric questions, with headings and an
     * explanation in between; the tests group by the choice question fr_4.
     */
    private static final String DEFINITIONS = """
            fr_1 -- Allgemeines
            Typ: Überschrift
            fr_2 -- Bitte beantworten Sie die folgenden Fragen.
            Typ: Erläuterung
            fr_3 -- Wie zufrieden sind Sie?
            Typ: Skalierte Frage
            "sehr zufrieden"
            "gar nicht zufrieden"
            Optimalwert: Links
            1 -- 1 -- 1
            2 -- 2 -- 2
            3 -- 3 -- 3
            fr_4 -- Wie kommen Sie her?
            Typ: Multiple-Choice Frage
            1 -- Mit dem Rad -- 1
            2 -- Mit dem Bus -- 2
            3 -- Zu Fuß -- 3
            fr_5 -- Einzelheiten
            Typ: Unterüberschrift
            fr_6 -- Was möchten Sie noch sagen?
            Typ: Offene Frage
            fr_7 -- Wie viele Stunden lernen Sie?
            Typ: Zahlenwertfrage
            Minimum: 1
            Maximum: 20
            fr_8 -- Wie finden Sie alles?
            Typ: Zahlenwertfrage
            Minimum: 1
            Maximum: 10
            """;
    /**
     * fr_4 is 1 in rows 1 and 2, 2 in rows 3 and 5, and 3 in row 4.
     */
    private static final String DATA = """
            id;fr_3;fr_4;fr_6;fr_7;fr_8
            1;1;1;Gute Übungen;5;8
            2;2;1;;10;7
            3;2;2;Mehr Beispiele;3;9
            4;3;3;Zu schnell;12;4
            5;3;2;;8;6
            """;

    @TempDir
    Path dir;
    private File survey;

    @BeforeEach
    void writeSurvey() throws Exception {
        writeSurvey(DEFINITIONS, DATA);
    }

    private void writeSurvey(String definitions, String data) throws Exception {
        // The same file name each time, so a test that calls writeSurvey again replaces the
        // default survey.
        survey = dir.resolve("umfrage.zip").toFile();
        try (var zip = new ZipOutputStream(new FileOutputStream(survey))) {
            for (var entry : Map.of("definitionen.txt", definitions, "daten.csv", data,
                    "metadaten.txt", "Name: Statistik I\nNummer: 0815\nDozent: Dr. Muster\n").entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private String[] run(String out, String... options) throws Exception {
        // The survey path comes first, the output path second, and the options after.
        String[] args = new String[options.length + 2];
        args[0] = survey.getPath();
        args[1] = dir.resolve(out).toString();
        System.arraycopy(options, 0, args, 2, options.length);
        SurveyReportCommand.main(args);
        return args;
    }

    private static String pdfText(PdfReader reader) throws Exception {
        var text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        // Drops the space the extractor leaves at line starts, so expected lines can be matched
        // from their first word.
        return text.toString().replace("\n ", "\n");
    }

    private static int forms(PdfReader reader) {
        int forms = 0;
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            var resources = reader.getPageN(page).getAsDict(PdfName.RESOURCES);
            // Counts the XObjects named in each page's resources; a page without an XObject
            // dictionary adds 0.
            forms += resources.getAsDict(PdfName.XOBJECT) == null ? 0 : resources.getAsDict(PdfName.XOBJECT).size();
        }
        return forms;
    }

    @Test
    void pdfShowsTheSurveyWithTwoGroups() throws Exception {
        // fr_4=1 makes group 1 from rows 1 and 2, and fr_4=2,3 makes group 2 from rows 3, 4 and 5,
        // hence "2" and "3 von 5".
        run("gruppen.pdf", "--group", "fr_4=1", "--group", "fr_4=2,3", "--compact");
        var reader = new PdfReader(dir.resolve("gruppen.pdf").toString());
        String text = pdfText(reader);
        int pages = reader.getNumberOfPages();
        assertEquals(2, pages);
        assertTrue(text.contains("Statistik I - Seite 1 von 2") && text.contains("Statistik I - Seite 2 von 2"), text);
        // Group 1 answered the scaled question with 1 and 2, and group 2 with 2, 3 and 3, giving
        // rows 1 1 0, 2 1 1 and 3 0 2. Open answers are prefixed with their group's number.
        for (String part : new String[]{"Veranstaltung:", "Statistik I, 0815, Dr. Muster",
                "Betrachtete Fragebögen:", "1. Gruppe: 2, 2. Gruppe: 3 von 5",
                "Wie kommen Sie her?\n1. Gruppe:\nMit dem Rad\n2. Gruppe:\nMit dem Bus, Zu Fuß",
                "Allgemeines", "Bitte beantworten Sie die folgenden Fragen.", "Einzelheiten",
                "Was möchten Sie noch sagen?", "Antworten", "1 Gute Übungen", "2 Mehr Beispiele", "2 Zu schnell",
                "Antwort Blau Orange\n1 1 0\n2 1 1\n3 0 2", "Abk. Antwort Blau Orange", "Wert Blau Orange\n1 0 0",
                "Wie viele Stunden lernen Sie?Diagramm konnte\nnicht erzeugt", "Gruppen festlegen."}) {
            assertTrue(text.contains(part), part + " in\n" + text);
        }
        run("klein.pdf");
        var plain = new PdfReader(dir.resolve("klein.pdf").toString());
        String plainText = pdfText(plain);
        // Without groups every questionnaire is counted, and the tables have a single count
        // column.
        assertTrue(plainText.contains("alle 5") && plainText.contains("Antwort Anzahl") && !plainText.contains("1. Gruppe"), plainText);
        // the groups add the group question's chart, the compact layout a profile per question with a chart (3)
        assertEquals(forms(plain) + 4, forms(reader));
    }

    @Test
    void answerTablesKeepTheirWordsWhole() throws Exception {
        writeSurvey("fr_1 -- Wie viele Geschwister hast du?\nTyp: Zahlenwertfrage\nMinimum: 0\nMaximum: 4\n"
                + "fr_2 -- Seit wann?\nTyp: Datumsfrage\nFormatierung: MM.JJJJ\nMinimum: 01.01.2020\nMaximum: 01.02.2020\n",
                "id;fr_1;fr_2\n1;0;1\n2;1;2\n3;1;1\n4;2;\n5;4;\n");
        run("wert.pdf");
        String text = pdfText(new PdfReader(dir.resolve("wert.pdf").toString()));
        // fr_1 counts show per value. For fr_2 the two data values of 1 count on 02.2020 and none
        // on 01.2020, because answer values start at 0 while the table's first column counts from
        // 1.
        assertTrue(text.contains("Wert Anzahl\n0 1\n1 2") && text.contains("1 01.2020 0\n2 02.2020 2"), text);
    }

    @Test
    void lastHeadingIsWrittenAndTablesRepeatOnlyTheirHeader() throws Exception {
        writeSurvey("fr_1 -- Wie kommen Sie her?\nTyp: Multiple-Choice Frage\n1 -- Rad -- 1\n2 -- Bus -- 2\n"
                + "fr_2 -- Vielen Dank\nTyp: Überschrift\n", "id;fr_1\n1;1\n2;2\n");
        run("dank.pdf");
        String text = pdfText(new PdfReader(dir.resolve("dank.pdf").toString()));
        // The heading comes last, with no question after it, and still appears.
        assertTrue(text.contains("Vielen Dank"), text);
        String[][] rows = {{"Antwort", "Anzahl"}, {"Rad", "1"}, {"Bus", "1"}};
        // Only the first row is a header row that repeats on new pages.
        assertEquals(1, TableFactory.createTable(rows, ReportBase.normalFont).createPdfPTable().getHeaderRows());
    }

    @Test
    void docxShowsTheSameContentInTheTemplateStyles() throws Exception {
        run("bericht.docx", "--group", "fr_4=1", "--group", "fr_4=2,3", "--legend");
        var document = WordprocessingMLPackage.load(dir.resolve("bericht.docx").toFile());
        var styles = StyleSet.create(document);
        Map<String, String> styleOf = new HashMap<>();
        var all = new StringBuilder();
        for (Object o : document.getMainDocumentPart().getJAXBNodesViaXPath("//w:p", true)) {
            P p = (P) XmlUtils.unwrap(o);
            String text = TextUtils.getText(p);
            // putIfAbsent keeps the style of a text's first paragraph, so the same text seen again
            // later does not overwrite it.
            styleOf.putIfAbsent(text, p.getPPr() == null || p.getPPr().getPStyle() == null ? null : p.getPPr().getPStyle().getVal());
            // Each non-empty paragraph goes on its own line, so table cells read one per line.
            all.append(text.isEmpty() ? "" : text + "\n");
        }
        // The survey name and the first-level heading share the title style.
        assertEquals(styles.title(), styleOf.get("Statistik I"));
        assertEquals(styles.title(), styleOf.get("Allgemeines"));
        assertEquals(styles.heading(), styleOf.get("Einzelheiten"));
        assertEquals(styles.text(), styleOf.get("Bitte beantworten Sie die folgenden Fragen."));
        assertEquals(styles.tableText(), styleOf.get("Veranstaltung:"));
        assertEquals(styles.tableText(), styleOf.get("Gute Übungen"));
        // Group answers outside tables use the text style, while table cells use tableText.
        assertEquals(styles.text(), styleOf.get("Mit dem Bus, Zu Fuß"));
        String text = all.toString();
        for (String part : new String[]{"Statistik I, 0815, Dr. Muster", "1. Gruppe: 2, 2. Gruppe: 3 von 5",
                "1. Gruppe:\nMit dem Rad\n2. Gruppe:\nMit dem Bus, Zu Fuß", "Antwort\nBlau\nOrange\n1\n1\n0",
                "Abk.\nAntwort\nBlau\nOrange\n1\nMit dem Rad\n2\n0", "Diagramm konnte nicht erzeugt werden"}) {
            assertTrue(text.contains(part), part + " in\n" + text);
        }
        // charts: the group question's, the scaled, the choice and the second numeric question's
        assertEquals(4, document.getParts().getParts().values().stream().filter(BinaryPartAbstractImage.class::isInstance).count());
    }

    @Test
    void refusesWhatTheUsageDoesNotAllow() {
        // A .txt output is refused.
        assertThrows(IllegalArgumentException.class, () -> SurveyReportCommand.write(new String[]{survey.getPath(), "x.txt"}));
        // 7 is not an option of fr_4.
        assertThrows(IllegalArgumentException.class, () -> SurveyReportCommand.write(
                new String[]{survey.getPath(), "x.pdf", "--group", "fr_4=7"}));
        // Two groups are accepted in the tests above, but a third is refused.
        assertThrows(IllegalArgumentException.class, () -> SurveyReportCommand.write(
                new String[]{survey.getPath(), "x.pdf", "--group", "fr_4=1", "--group", "fr_4=2", "--group", "fr_4=3"}));
    }
}
