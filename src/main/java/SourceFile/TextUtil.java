package SourceFile;

/**
 * Text clean-up for the reports.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * @return the text with "\r\n" and "\r" as "\n" and without surrounding blanks; "" for null
     */
    public static String normalize(String text) {
        // "\r\n" is replaced first, else it would become two line breaks.
        return text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n').strip();
    }
}
