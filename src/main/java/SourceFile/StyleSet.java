package SourceFile;

import java.util.HashMap;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.Style;

/**
 * The ids of the paragraph styles that the DOCX report takes from its template, found there by
 * their names.
 */
public record StyleSet(String title, String heading, String text, String tableText) {

    /**
     * @throws IllegalStateException when the template lacks one of the styles
     */
    public static StyleSet create(WordprocessingMLPackage document) {
        var ids = new HashMap<String, String>();
        for (Style style : document.getMainDocumentPart().getStyleDefinitionsPart().getJaxbElement().getStyle()) {
            // Only named paragraph styles count; a later style with the same name replaces the
            // earlier id.
            if ("paragraph".equals(style.getType()) && style.getName() != null) {
                ids.put(style.getName().getVal(), style.getStyleId());
            }
        }
        // Names as the template has them; their order matches the record's components.
        String[] names = {"Berichtstitel", "Berichtsüberschrift", "Berichtstext", "Tabellentext"};
        for (String name : names) {
            if (!ids.containsKey(name)) {
                throw new IllegalStateException("Die Vorlage hat kein Absatzformat " + name);
            }
        }
        // Every name is known to be present here, so no id is null.
        return new StyleSet(ids.get(names[0]), ids.get(names[1]), ids.get(names[2]), ids.get(names[3]));
    }
}
