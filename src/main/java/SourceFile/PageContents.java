package SourceFile;

import de.blubbsoft.common.Language;

/**
 * The own contents and titles of the online survey pages, kept per context as {@link Preferences}.
 * Names: {@code pages.disabled} ("true": own pages switched off); per page ({@code login}, {@code error},
 * {@code confirm}, {@code summary}, {@code immediateresult}) {@code <page>.custom} ("true": an own page
 * instead of the built-in one), {@code <page>.translated}, {@code <page>.content.<language code>} and
 * {@code <page>.title.<language code>}; {@code error.message.<language code>} is the built-in error page's
 * text.
 */
public final class PageContents {

    private PageContents() {
    }

    public static boolean customPagesDisabled(Context context) {
        // Read like every flag: only "true" counts as set.
        return flag(context, "pages.disabled");
    }

    public static boolean usesDefaultLoginPage(Context context) {
        // Inverted: the built-in page is used unless login.custom is "true", so an unset value
        // means the built-in page.
        return !flag(context, "login.custom");
    }

    public static boolean usesDefaultErrorPage(Context context) {
        return !flag(context, "error.custom");
    }

    public static boolean usesDefaultConfirmPage(Context context) {
        return !flag(context, "confirm.custom");
    }

    public static boolean usesDefaultSummaryPage(Context context) {
        return !flag(context, "summary.custom");
    }

    public static boolean isLoginPageTranslated(Context context) {
        return flag(context, "login.translated");
    }

    public static boolean isErrorPageTranslated(Context context) {
        return flag(context, "error.translated");
    }

    public static boolean isConfirmPageTranslated(Context context) {
        return flag(context, "confirm.translated");
    }

    public static boolean isSummaryPageTranslated(Context context) {
        return flag(context, "summary.translated");
    }

    public static boolean isImmediateResultPageTranslated(Context context) {
        return flag(context, "immediateresult.translated");
    }

    public static String getLoginPageContent(Context context, Language language) {
        return text(context, "login.content", language);
    }

    public static String getErrorPageContent(Context context, Language language) {
        return text(context, "error.content", language);
    }

    public static String getConfirmPageContent(Context context, Language language) {
        return text(context, "confirm.content", language);
    }

    public static String getSummaryPageContent(Context context, Language language) {
        return text(context, "summary.content", language);
    }

    public static String getImmediateResultPageContent(Context context, Language language) {
        return text(context, "immediateresult.content", language);
    }

    public static String getLoginTitle(Context context, Language language) {
        return text(context, "login.title", language);
    }

    public static String getErrorTitle(Context context, Language language) {
        return text(context, "error.title", language);
    }

    public static String getConfirmTitle(Context context, Language language) {
        return text(context, "confirm.title", language);
    }

    public static String getSummaryTitle(Context context, Language language) {
        return text(context, "summary.title", language);
    }

    public static String getImmediateResultTitle(Context context, Language language) {
        return text(context, "immediateresult.title", language);
    }

    /**
     * @return the context's error text in the language, else the general error text
     */
    public static String getErrorMessage(Context context, Language language) {
        String message = text(context, "error.message", language);
        // An empty text counts as none, so a blank own message falls back to the general error
        // text.
        return message.isEmpty() ? Messages.get("error") : message;
    }

    private static boolean flag(Context context, String name) {
        // Boolean.parseBoolean accepts only "true", in any letter case; a missing value (null) or
        // any other text gives false.
        return Boolean.parseBoolean(new Preferences(name).get(context));
    }

    /**
     * @return the value kept for the language, "" when there is none
     */
    private static String text(Context context, String name, Language language) {
        // For example, login.content with the language code "de" reads login.content.de.
        String value = new Preferences(name + "." + language.getTwoLetterCode()).get(context);
        // A missing value gives "" rather than null, so callers can test with isEmpty.
        return value == null ? "" : value;
    }
}
