package SourceFile;

import de.blubbsoft.common.Language;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Klasse dient zum Rendern von Seiten und für das Bereitstellen von HTML Code
 */
public class PageRenderer {

    /**
     * Built once at class load, so the Messages texts are resolved then and later message changes
     * do not reach this template. The nine values fill the nine %s in order: logo, title, language
     * box, main content, then five footer items.
     */
    public static final String layoutTemplate =
            """
                    <div class="box-heading content-width" role="banner">
                        <div class="heading-left">%s</div>
                        <div class="heading-right">
                            %s
                            %s
                        </div>
                    </div>
                    <div class="box-content content-width" role="main">
                        %s
                    </div>
                    <div role="contentinfo">
                        <ul class="box-footing content-width">%s%s%s%s%s</ul>
                    </div>
                    """.formatted(Messages.get("logoimage", true), Messages.get("onlinetitle", true),
                    Messages.get("languagebox", true), Messages.get("customhtmlcontent", true),
                    Messages.get("footprint", true), Messages.get("legalnotice", true), Messages.get("privacypolicy", true),
                    Messages.get("accessibility", true), Messages.get("aboutqp", true));

    /**
     * Gibt an ob eine Seite verfügbar ist.
     *
     * @param pageName Name der Seite
     * @param context  Context
     * @return ob die Seite verfügbar ist
     */
    public static boolean isPageAvailable(String pageName, Context context) {
        // Disabled custom pages win over every page name, including ImmediateResultPage, which is
        // otherwise always available.
        if (PageContents.customPagesDisabled(context)) {
            return false;
        }
        // Each page is available only when its default page is not in use; unknown names are never
        // available.
        return switch (pageName) {
            case "QuestorLogin" -> !PageContents.usesDefaultLoginPage(context);
            case "ErrorPage" -> !PageContents.usesDefaultErrorPage(context);
            case "QuestorConfirm" -> !PageContents.usesDefaultConfirmPage(context);
            case "QuestionnaireSummary" -> !PageContents.usesDefaultSummaryPage(context);
            case "ImmediateResultPage" -> true;
            default -> false;
        };
    }

    /**
     * Rendert den Inhalt einer Seite als HTML Code
     *
     * @param pageName    Name der Seite
     * @param context Aktueller Context
     * @param language    Sprache für die der Seiteninhalt gerendert werden soll
     * @return HTML Code der Seite
     */
    public static String renderPage(String pageName, Context context, Language language) {
        return renderPageContent(pageName, context, false, language);
    }

    /**
     * Erhält den Seiteninhalt als HTML Code
     *
     * @param pageName    Name der Seite
     * @param context Aktueller Context
     * @param titleOnly   Gibt an ob nur der Titel der Seite zurückgegeben werden soll
     * @param language    Sprache für die der Seiteninhalt gerendert werden soll
     * @return HTML Code einer Seite, leerer String für unbekannte Seiten
     */
    public static String renderPageContent(@NonNls String pageName, Context context, boolean titleOnly,
                                           Language language) {
        // With titleOnly the availability check is skipped, so titles come from PageContents even
        // for pages that fall back to default content.
        if (titleOnly || isPageAvailable(pageName, context)) {
            return switch (pageName) {
                // Content uses the requested language only if that page is marked translated,
                // otherwise the canonical language; titles always use the requested language.
                case "QuestorLogin" -> titleOnly ? PageContents.getLoginTitle(context, language)
                        : PageContents.getLoginPageContent(context,
                        PageContents.isLoginPageTranslated(context) ? language : Language.CANONICAL_LANGUAGE);
                case "ErrorPage" -> titleOnly ? PageContents.getErrorTitle(context, language)
                        : PageContents.getErrorPageContent(context,
                        PageContents.isErrorPageTranslated(context) ? language : Language.CANONICAL_LANGUAGE);
                case "QuestorConfirm" -> titleOnly ? PageContents.getConfirmTitle(context, language)
                        : PageContents.getConfirmPageContent(context,
                        PageContents.isConfirmPageTranslated(context) ? language : Language.CANONICAL_LANGUAGE);
                case "QuestionnaireSummary" -> titleOnly ? PageContents.getSummaryTitle(context, language)
                        : PageContents.getSummaryPageContent(context,
                        PageContents.isSummaryPageTranslated(context) ? language : Language.CANONICAL_LANGUAGE);
                case "ImmediateResultPage" -> titleOnly ? PageContents.getImmediateResultTitle(context, language) :
                        PageContents.getImmediateResultPageContent(context,
                                PageContents.isImmediateResultPageTranslated(context) ? language
                                        : Language.CANONICAL_LANGUAGE);
                // Reached for unknown names, and for them titleOnly also yields an empty string.
                default -> "";
            };
        } else {
            // ohne eigene Seiten wird für die Fehlerseite nur die allgemeine Fehlermeldung ausgegeben
            if (pageName.equals("ErrorPage") && PageContents.customPagesDisabled(context)) {
                return renderErrorBox();
            } else {
                return renderPageBody(pageName, context, language);
            }
        }
    }

    /**
     * Erhält den Standard-Seiteninhalt als HTML Code für den angegebenen Context und Sprache
     *
     * @param pageName    Seitenname
     * @param context Context für den gerendert werden soll
     * @param language    Sprache
     * @return HTML Code für die Seite, leerer String für unbekannte Seiten
     */
    public static String renderPageBody(String pageName, Context context, Language language) {
        // Built-in bodies; must list the same names as isPageAvailable so every known page has a
        // fallback.
        return switch (pageName) {
            case "QuestorLogin" -> renderLoginPage();
            case "ErrorPage" -> renderErrorMessage(context, language);
            case "QuestorConfirm" -> renderConfirmPage();
            case "QuestionnaireSummary" -> renderSummaryPage();
            case "ImmediateResultPage" -> renderImmediateResultPage();
            default -> "";
        };
    }

    /**
     * Erhält den HTML Code für die Login-Seite
     */
    @NonNls
    @NotNull
    public static String renderLoginPage() {
        String welcomeMessage = Messages.get("welcomeMessage", true);
        // The field id and the label's for attribute must both be "password" so the label stays
        // bound to the input; the submit text is used for both title and caption.
        return String.format("""
                        <div class="text-block">
                        %s
                        <div class="qp_login_form">
                        <label id="label" for="%s">%s</label>
                        <input type="text" id="%s" class="qp_password_field" value=""/>
                        <button type="submit" class="ui-button ui-corner-all" title="%s">%s</button>
                        </div>
                        </div>
                        """, welcomeMessage, "password", Messages.get("logintoken", true), "password",
                Messages.get("loginsubmit", true), Messages.get("loginsubmit", true));
    }

    /**
     * Erhält eine Fehlernachricht als HTML Code
     *
     * @param context Aktueller Context
     * @param language    Sprache
     * @return HTML Code der Fehlernachricht
     */
    public static String renderErrorMessage(Context context, Language language) {
        return PageContents.getErrorMessage(context, language);
    }

    /**
     * Erhält eine allgemeine Fehlermeldung als HTML Code
     *
     * @return HTML Code der Fehlermeldung
     */
    @NonNls
    @NotNull
    public static String renderErrorBox() {
        return String.format("""
                        <p class="ui-state-error padding">%s</p>
                        """,
                Messages.get("error", true));
    }

    /**
     * Erhält eine Bestätigungsseite als HTML Code
     */
    @NonNls
    @NotNull
    private static String renderConfirmPage() {
        // Only reachable through renderPageBody for the confirm page.
        return String.format("""
                        <div class="text-block">%s</div>""",
                Messages.get("thankYouMessage", true));
    }

    /**
     * Erhält eine Abschlussnachricht
     *
     * @return Die Abschlussnachricht
     */
    @NotNull
    public static String renderFinishMessage() {
        // Finish text and the more-surveys hint joined by a single newline, not HTML markup.
        return Messages.get("finish", true) + '\n' + Messages.get("moresurveys", true);
    }

    /**
     * Erhält die Zusammenfassungsseite als HTML Code
     */
    @NotNull
    public static String renderSummaryPage() {
        return """
                <div class="text-block">
                %s
                </div>
                """.formatted(Messages.get("summaryMessage", true));
    }

    /**
     * Erhält die Sofort-Auswertungsseite als HTML Code
     */
    @NotNull
    public static String renderImmediateResultPage() {
        return """
                <div class="text-block">
                %s
                </div>
                """.formatted(Messages.get("immediateResultMessage", true));
    }

}
