package SourceFile;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.FontSelector;

/**
 * A font of the PDF reports (Helvetica in a size and style) with what the report writers take from
 * it.
 */
public final class FontSettings {
    /**
     * One mapper serves every instance, as it is built without any size or style.
     */
    private static final FontMapper MAPPER = new DefaultFontMapper();

    private final Font font;
    private final FontSelector processor = new FontSelector();

    private FontSettings(Font font) {
        this.font = font;
        // The selector holds only this font, so each phrase it makes is set in this font's size
        // and style.
        processor.addFont(font);
    }

    /**
     * @param style {@link Font#NORMAL}, {@link Font#BOLD} or {@link Font#ITALIC}
     */
    public static FontSettings create(int size, int style) {
        // Every font is Helvetica; only the size and the style vary.
        return new FontSettings(new Font(Font.HELVETICA, size, style));
    }

    public Font getFont() {
        return font;
    }

    public float getSize() {
        return font.getSize();
    }

    public BaseFont getBaseFont() {
        return font.getCalculatedBaseFont(false);
    }

    /**
     * @return what turns a text into a phrase in this font
     */
    public FontSelector getProcessor() {
        return processor;
    }

    /**
     * @return the mapping of the AWT fonts that charts draw with to PDF fonts
     */
    public FontMapper getFontMapper() {
        return MAPPER;
    }
}
