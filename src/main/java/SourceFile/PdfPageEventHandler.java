/*
 * Draws a centered "Seite N von" header on each page, when the user.print_header setting is on,
 * and fills in the total page count once the document closes. onOpenDocument creates the template
 * and font that the other two callbacks rely on, so it must run first. onEndPage places that one
 * template right after the header text on every page, and onCloseDocument writes the final number
 * into it, so all pages show the same total.
 */
package SourceFile;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Handles page events in a PdfReport.
 *
 */
class PdfPageEventHandler extends PdfPageEventHelper {

    public PdfTemplate pageTemplate;
    private BaseFont font;

    final String headerText;

    PdfPageEventHandler(PdfReport report, String title) {
        headerText = title;
    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        pageTemplate.beginText();
        pageTemplate.setFontAndSize(font, 9);
        pageTemplate.setTextMatrix(0, 0);
        // By the time the document closes, the writer's counter has moved one past the last page,
        // hence the minus one.
        pageTemplate.showText(" " + (writer.getPageNumber() - 1));
        pageTemplate.endText();
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        if (UserSettings.getBoolean("user.print_header", true)) {
            PdfContentByte cb = writer.getDirectContent();
            cb.saveState();
            String text = headerText + " - Seite " + writer.getPageNumber() + " von";
            // headerWidth is the width of the header text. The template holding the total is placed
            // at this offset, right after the text.
            float headerWidth = font.getWidthPoint(text, 9);
            float textTop = document.top() + 25f;

            // Add header
            cb.beginText();
            cb.setFontAndSize(font, 9);
            // Room for the total is estimated as a space and a single digit; the centering below
            // uses this width.
            float totalWidth = font.getWidthPoint(" 0", 9);

            // Centers text plus total between the margins: with a 595-point page, 40-point
            // margins, headerWidth 120 and totalWidth 10, left = 40 + 257.5 - 65 = 232.5.
            float left = (float) (
                document.leftMargin() + ((
                    document.getPageSize().getWidth()
                    - document.rightMargin()
                    - document.leftMargin()
                ) / 2d) - (headerWidth + totalWidth) / 2
            );

            cb.setTextMatrix(left, textTop);

            cb.showText(text);
            cb.endText();

            // Add last number
            cb.addTemplate(pageTemplate, left + headerWidth, textTop);
            cb.restoreState();
        }
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // Used to store the page count
        pageTemplate = writer.getDirectContent().createTemplate(100, 100);
        pageTemplate.setBoundingBox(new Rectangle(-20, -20, 100, 100));
        font = FontSettings.create(9, 0).getBaseFont();
    }
}
