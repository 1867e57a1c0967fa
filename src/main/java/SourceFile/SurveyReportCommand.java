/*
 * Command-line entry that writes a survey report. main hands the arguments to write and, for any
 * IllegalArgumentException, prints its message and the usage and exits with status 2; other
 * exceptions propagate. write checks the output name, reads the survey and parses the options into
 * flags and a GroupSelector. It stores survey and groups in ReportContext, then lets a PdfReport
 * or DocumentReport write the file.
 */
package SourceFile;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Writes the report of a survey file as PDF or DOCX:
 * {@code <survey file> <out.pdf|out.docx> [--compact] [--legend] [--group <question id>=<answer values>]...}.
 * Each {@code --group} adds a group of the participants who gave the question one of the answer
 * values (comma-separated).
 */
public final class SurveyReportCommand {
    private static final String USAGE = "Aufruf: <Umfragedatei> <Bericht.pdf|Bericht.docx> [--compact] [--legend] "
            + "[--group <Frage-ID>=<Antwortwerte>]...";

    private SurveyReportCommand() {
    }

    public static void main(String[] args) throws Exception {
        try {
            File report = write(args);
            System.out.println("Bericht geschrieben: " + report.getAbsolutePath());
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.err.println(USAGE);
            System.exit(2);
        }
    }

    /**
     * @return the report file written
     * @throws IllegalArgumentException for arguments that do not fit the usage
     */
    static File write(String[] args) throws Exception {
        if (args.length < 2) {
            throw new IllegalArgumentException("Umfragedatei und Bericht fehlen");
        }
        File out = new File(args[1]);
        // The extension check ignores case, so "Bericht.PDF" is accepted and later picks the PDF
        // report.
        String name = out.getName().toLowerCase();
        if (!name.endsWith(".pdf") && !name.endsWith(".docx")) {
            throw new IllegalArgumentException("Der Bericht muss auf .pdf oder .docx enden: " + out);
        }
        // The survey is read once the output name passes, and before the options, because --group
        // looks up questions in it.
        DateLabels survey = SurveyFileLoader.readSurveyFile(new File(args[0]), null);
        boolean compact = false;
        boolean legend = false;
        var groups = new GroupSelector();
        for (int i = 2; i < args.length; i++) {
            switch (args[i]) {
                case "--compact" -> compact = true;
                case "--legend" -> legend = true;
                case "--group" -> {
                    // --group must be followed by an argument holding "=". That argument is
                    // consumed by the ++i below.
                    if (i + 1 == args.length || !args[i + 1].contains("=")) {
                        throw new IllegalArgumentException("--group braucht <Frage-ID>=<Antwortwerte>");
                    }
                    // Splits at the first "=" only, so "q3=1, 2" gives question "q3" and values
                    // {1, 2}. A value that is not a number throws NumberFormatException, a kind of
                    // IllegalArgumentException, so main prints it with the usage.
                    String[] group = args[++i].split("=", 2);
                    Set<Integer> values = Arrays.stream(group[1].split(",")).map(String::trim)
                            .map(Integer::valueOf).collect(Collectors.toSet());
                    groups.add(findQuestion(survey, group[0]), values);
                }
                default -> throw new IllegalArgumentException("Unbekannte Option: " + args[i]);
            }
        }
        ReportContext.set(survey, groups);
        var options = new ReportOptions(compact, legend);
        // The report type follows the same lower-cased extension tested above.
        ReportBase report = name.endsWith(".pdf") ? new PdfReport(out, options) : new DocumentReport(out, options);
        report.write();
        return out;
    }

    private static Question findQuestion(DateLabels survey, String id) {
        for (Element element : survey.getElements()) {
            // The first question whose id matches exactly is used; an unknown id ends in the usage
            // message.
            if (element instanceof Question question && question.getId().equals(id)) {
                return question;
            }
        }
        throw new IllegalArgumentException("Keine Frage mit der ID " + id);
    }
}
