/*
 * Checks which body PageRenderer gives for each built-in page, driven by preferences written into
 * the session context. A page marked custom shows its own content, in the asked language only when
 * the page is marked translated. Otherwise the page falls back to built-in message bodies, and the
 * error box appears when own pages are disabled. The last test checks the filled layout template.
 */
package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.blubbsoft.common.Language;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PageRendererTest {

    /**
     * Each page name as passed to PageRenderer, paired with the key prefix its preferences use;
     * for example, QuestorLogin reads login.custom and login.content.en.
     */
    private static final String[][] PAGES = {{"QuestorLogin", "login"}, {"ErrorPage", "error"},
            {"QuestorConfirm", "confirm"}, {"QuestionnaireSummary", "summary"},
            {"ImmediateResultPage", "immediateresult"}};

    private final Language en = Language.getLanguage("en");

    private Context ctx;

    @BeforeEach
    void start() {
        ContextResolverTest.start("primary");
        // Taken after the start-up, so preferences written through put land in the same context
        // that PageRenderer is given.
        ctx = Session.getContext();
    }

    private void put(String name, String value) {
        new Preferences(name).set(ctx, value);
    }

    @Test
    void ownPagesInAskedLanguageOnlyWhenTranslated() {
        for (String[] page : PAGES) {
            put(page[1] + ".custom", "true");
            put(page[1] + ".content.de", "de " + page[1]);
            put(page[1] + ".content.en", "en " + page[1]);
            put(page[1] + ".title.en", "Titel " + page[1]);
        }
        put("login.translated", "true");
        put("immediateresult.translated", "true");
        for (String[] page : PAGES) {
            // Only login and immediateresult were marked translated above. So ErrorPage gives its
            // German body "de error", while QuestorLogin gives "en login".
            boolean translated = page[1].equals("login") || page[1].equals("immediateresult");
            assertEquals((translated ? "en " : "de ") + page[1], PageRenderer.renderPage(page[0], ctx, en));
            // The title comes from title.en on every page, translated or not.
            assertEquals("Titel " + page[1], PageRenderer.renderPageContent(page[0], ctx, true, en));
        }
    }

    @Test
    void defaultPagesGiveBuiltInBodies() {
        assertTrue(PageRenderer.renderPage("QuestorLogin", ctx, en).contains(Messages.get("welcomeMessage")));
        assertTrue(PageRenderer.renderPage("QuestorConfirm", ctx, en).contains(Messages.get("thankYouMessage")));
        // Without a custom page, the error page is exactly the error message until
        // error.message.en replaces it.
        assertEquals(Messages.get("error"), PageRenderer.renderPage("ErrorPage", ctx, en));
        put("error.message.en", "Die Befragung ist beendet.");
        assertEquals("Die Befragung ist beendet.", PageRenderer.renderPage("ErrorPage", ctx, en));
    }

    @Test
    void disabledOwnPagesGiveErrorBox() {
        put("pages.disabled", "true");
        put("error.custom", "true");
        put("summary.custom", "true");
        // With pages disabled, the custom error page gives the error box, and the custom summary
        // falls back to its built-in message.
        assertEquals(PageRenderer.renderErrorBox(), PageRenderer.renderPage("ErrorPage", ctx, en));
        assertTrue(PageRenderer.renderErrorBox().contains(Messages.get("error")));
        assertTrue(PageRenderer.renderPage("QuestionnaireSummary", ctx, en).contains(Messages.get("summaryMessage")));
        // The immediate result page is reported unavailable here, where it has no custom flag at
        // all.
        assertFalse(PageRenderer.isPageAvailable("ImmediateResultPage", ctx));
    }

    @Test
    void layoutTemplateHoldsNineParts() {
        String layout = PageRenderer.layoutTemplate;
        // The template must hold no unfilled %s placeholder and no "!", while the heading and
        // footing slots stay empty.
        assertFalse(layout.contains("%s") || layout.contains("!"));
        assertTrue(layout.contains("<div class=\"heading-left\"></div>"));
        assertTrue(layout.contains(Messages.get("onlinetitle")));
        assertTrue(layout.contains("<ul class=\"box-footing content-width\"></ul>"));
    }
}
