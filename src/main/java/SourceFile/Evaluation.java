/*
 * Works out every result once, in the constructor, and keeps it in a map keyed by questionnaire
 * element, which get reads. The survey's rows are split into series, one per group or a single
 * series of all rows. Each question and each open question is then evaluated over these series.
 */
package SourceFile;

import de.blubbsoft.common.Stuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The results a report shows, worked out from the survey and its groups: a {@link ChartData} per
 * question, {@link GroupResults} per open question; and the report's options.
 */
public class Evaluation {
    private final Map<Element, Object> results = new HashMap<>();
    private final ReportOptions options;

    /**
     * With no groups there is exactly one series holding every row; otherwise there is one series
     * per group index, filtered by contains, so a row that belongs to two groups is counted in
     * both series.
     */
    Evaluation(DateLabels survey, GroupSelector groups, ReportOptions options) {
        this.options = options;
        List<ResultRow> rows = survey.getDataTable().getData();
        var series = new ArrayList<List<ResultRow>>();
        if (groups.size() == 0) {
            series.add(rows);
        }
        for (int g = 0; g < groups.size(); g++) {
            int group = g;
            series.add(rows.stream().filter(row -> groups.contains(group, row)).toList());
        }
        // Only questions and open questions get an entry; for any other element, such as a text
        // block, get returns null.
        for (Element element : survey.getElements()) {
            if (element instanceof Question question) {
                results.put(question, new ChartData(question, series, groups.size() > 0));
            } else if (element instanceof GroupBlock block) {
                results.put(block, groupResults(block, series, groups.size() > 0));
            }
        }
    }

    /**
     * Collects every non-blank answer, series by series; in grouped mode a first, unlabelled
     * column holds the one-based series number, so with two groups a row of group 2 answering
     * "gut" adds "2" beside "gut".
     */
    private static GroupResults groupResults(GroupBlock block, List<List<ResultRow>> series, boolean grouped) {
        var numbers = new ArrayList<String>();
        var answers = new ArrayList<String>();
        for (int s = 0; s < series.size(); s++) {
            for (ResultRow row : series.get(s)) {
                String answer = row.getGroupValue(block);
                if (!Stuff.isBlank(answer)) {
                    numbers.add(String.valueOf(s + 1));
                    answers.add(answer);
                }
            }
        }
        String[] texts = answers.toArray(String[]::new);
        return grouped ? new GroupResults(new String[]{"", "Antworten"}, new String[][]{numbers.toArray(String[]::new), texts})
                : new GroupResults(new String[]{"Antworten"}, new String[][]{texts});
    }

    /**
     * @return the {@link ChartData} of a question or the {@link GroupResults} of an open question
     */
    public Object get(Element element) {
        return results.get(element);
    }

    public boolean isCompact() {
        return options.compact();
    }

    public boolean showsLegend() {
        return options.legend();
    }
}
