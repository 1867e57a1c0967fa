package SourceFile;

/**
 * The survey and the group selector that reports are written from; the report start sets them.
 */
public final class ReportContext {
    private static DateLabels survey;
    /**
     * An empty selector is the default, so groups() gives one even before the first set.
     */
    private static GroupSelector groups = new GroupSelector();

    private ReportContext() {
    }

    public static void set(DateLabels survey, GroupSelector groups) {
        ReportContext.survey = survey;
        ReportContext.groups = groups;
    }

    /**
     * @return the survey a report is created from
     */
    public static DateLabels create() {
        // Nothing is created here: this is the survey last passed to set, or null before that.
        return survey;
    }

    public static GroupSelector groups() {
        return groups;
    }
}
