package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.common.Stuff;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Font management helper class
 */
public class FontManager {

    private static final Logger logger = Logger.getLogger(FontManager.class.getName());

    /**
     * Pattern für Beschreibung einer Schriftart:
     * <br><br>
     * <b>Name,Stil,Schriftstärke,[Zeichensatz]</b>
     * <br><br>
     * Zeichensatz kann auch ein leerer String sein
     */
    public static final Pattern fontDescriptorPattern = Pattern.compile("^(.*),(normal|italic),(\\d+),\\[(.*)\\]$");

    /**
     * Pattern für einen kompletten font-face-Block mit optionalem führendem Kommentar.
     */
    private static final Pattern fontFaceBlockPattern = Pattern.compile(
            "(?>/\\*.*?\\*/\\s*)?@font-face\\s*\\{.*?\\}", Pattern.DOTALL);

    /**
     * Extrahiert den Kommentartext (Gruppe 1) aus einem Fonts-CSS-Kommentar.
     */
    private static final Pattern commentPattern = Pattern.compile("/\\*\\s*(.+?)\\s*\\*/");

    /**
     * Analog zu {@link #commentPattern}, Extrahiert die font-family als Gruppe 1.
     */
    private static final Pattern fontFamilyPattern = Pattern.compile("font-family:\\s*'(.+?)'");

    /**
     * Analog zu {@link #commentPattern}, Extrahiert den Schriftstil als Gruppe 1.
     */
    private static final Pattern fontStylePattern = Pattern.compile("font-style:\\s*(\\w+?);");

    /**
     * Analog zu {@link #commentPattern}, Extrahiert die Schriftstärke als Gruppe 1.
     */
    private static final Pattern fontWeightPattern = Pattern.compile("font-weight:\\s*(\\d+?);");

    /**
     * Extrahiert Quell-URL als Gruppe 1 und Format-String-Value als Gruppe 2.
     */
    private static final Pattern urlPattern = Pattern.compile("url\\(([^)]+)\\)\\s*format\\('(.*?)'\\)");

    /**
     * Extrahiert Zeichensatz-String als Gruppe 1.
     */
    private static final Pattern unicodeRangePattern = Pattern.compile("unicode-range:\\s*(.*?);");

    /**
     * Strips the first two characters, assumed to be "U+". Example: "U+0000-00FF, U+0131" becomes
     * "0000-00FF,0131"; blank input gives "".
     */
    public static String toStoredRange(String s) {
        if (Stuff.isBlank(s, true)) {
            return "";
        }
        s = s.substring(2);
        return s.replace(", U+", ",");
    }

    /**
     * Liefert String für unicode-range im @font-face. das interne Format verwendet Kommas statt des Leerzeichens
     * als Trenner.
     */
    @Nullable
    public static String toCssRange(String unicodeRange) {
        // Inverse of toStoredRange: "0000-00FF,0131" becomes "U+0000-00FF, U+0131"; blank input
        // gives null, so no unicode-range line is written.
        if (Stuff.isBlank(unicodeRange, true)) {
            return null;
        }
        return "U+" + unicodeRange.replace(",", ", U+");
    }

    /**
     * Liefert die Schriftfamilien der installierten Schriftarten sowie die eingebauten Schriftfamilien.
     *
     * @return sortierte Liste der Schriftfamilien.
     */
    public static List<String> listFontFamilies() {
        // A set, so a family with several styles or formats is listed once; entries with invalid
        // descriptions are skipped.
        Set<String> families = new HashSet<>();
        for (FontEntry fontEntry : FontEntry.getAll(Application.current())) {
            Matcher matcher = fontDescriptorPattern.matcher(fontEntry.getDescription(Language.CANONICAL_LANGUAGE));
            if (matcher.matches()) {
                families.add(matcher.group(1));
            }
        }
        // Built-in families are always offered, even with no installed font.
        families.add("Poppins");
        families.add("Source Sans Pro");
        List<String> sorted = new LinkedList<>(families);
        sorted.sort(StringComparators.NATURAL);
        return sorted;
    }

    /**
     * Erzeugt font-face-css für alle Schriftarten
     */
    public static void writeFontFaceCss() {
        Map<String, Map<String, FontEntry>> formatsByDescriptor = new HashMap<>();
        for (FontEntry fontEntry : FontEntry.getAll(Application.current())) {
            // Sammelt die Dateien für eine font-face-Deklaration: die Beschreibung ist gleich,
            // das Format (Woff, Woff2, ...) unterscheidet sich.
            String description = fontEntry.getDescription(Language.CANONICAL_LANGUAGE);
            // Descriptions are the grouping key, so entries with bad syntax are dropped before
            // grouping.
            if (!fontDescriptorPattern.matcher(description).matches()) {
                logger.log(Level.WARNING, "ungültige Font-Beschreibung ignoriert (Syntax falsch): "
                        + description);
                continue;
            }
            var format = WebFontFormat.fromMimeType(fontEntry.getMimeType(Language.CANONICAL_LANGUAGE));
            if (format == null || format.getFormatName() == null) {
                logger.log(Level.WARNING, "ungültige Font-Beschreibung ignoriert (Format unbekannt): "
                        + description);
                continue;
            }
            // One map per description keyed by CSS format name; a second file with the same
            // description and format replaces the earlier one.
            formatsByDescriptor.computeIfAbsent(description, key -> new HashMap<>()).put(format.getFormatName(),
                    fontEntry);
        }

        var fontDir = FontDirectories.getName(Application.FONT_STORE);
        StringBuilder out = new StringBuilder();
        for (var descrEntry : formatsByDescriptor.entrySet()) {
            Matcher matcher = fontDescriptorPattern.matcher(descrEntry.getKey());
            // Keys passed the same pattern when collected, so this branch is not expected to run.
            if (!matcher.matches()) {
                logger.log(Level.SEVERE, "ungültige Font-Beschreibung ignoriert (Syntax falsch): "
                        + descrEntry.getKey());
                continue;
            }
            var family = matcher.group(1);
            var fontStyle = matcher.group(2);
            var fontWeight = matcher.group(3);
            var unicodeRange = toCssRange(matcher.group(4));
            List<String> formatSrcList = new LinkedList<>();
            for (var formatEntry : descrEntry.getValue().entrySet()) {
                // One src entry per format; order follows the inner HashMap and is not fixed.
                formatSrcList.add("url('../fontdoc/" + fontDir + "/" + formatEntry.getValue().getFileName() + "') " +
                        "format('" + formatEntry.getKey() + "')");
            }
            out.append("@font-face {\n")
                    .append("  font-family:'").append(family).append("';\n")
                    .append("  font-style:").append(fontStyle).append(";\n")
                    .append("  font-weight:").append(fontWeight).append(";\n")
                    .append("  font-display:swap;\n")
                    .append("  src:").append(StringUtils.join(formatSrcList, ", ")).append(";\n");
            if (!Stuff.isEmpty(unicodeRange)) {
                out.append("  unicode-range:").append(unicodeRange).append(";\n");
            }
            out.append("}\n");
        }
        // Replaces the stored CSS entirely, so fonts removed since the last run disappear; with no
        // valid fonts an empty string is stored.
        saveFontCss(out.toString());
    }

    /**
     * Herunterladen der angegeben font-face.css.
     *
     * @param cssURL     Webadresse der font-face.css.
     * @param fontFormat Herunterzuladendes Format, liefert den zum Format passenden User-Agent.
     * @return Inhalt der font-face.css.
     * @throws IOException Falls bspw. der CSS-Text nicht geladen werden konnte.
     */
    public static String downloadText(URL cssURL, WebFontFormat fontFormat) throws IOException {
        StringBuilder result = new StringBuilder();
        // The User-Agent makes the server send the matching font format; formats without one keep
        // the default agent.
        URLConnection urlConnection = Connections.open(cssURL, false, null, (con) -> {
            if (fontFormat.getUserAgent() != null) {
                con.setRequestProperty("User-Agent", fontFormat.getUserAgent());
            }
        }, null, false);
        try (InputStreamReader isr = new InputStreamReader(urlConnection.getInputStream());
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are rejoined with "\n", so the original line endings are not kept.
                result.append(line).append("\n");
            }
        }
        return result.toString();
    }

    /**
     * Herunterladen der in einer font-face.css definierten Schrift-Dateien.
     *
     * @param cssURL           Webadresse der font-face.css.
     * @param fontFormat       Das herunterzuladende Format.
     * @param alreadyInstalled Liste von Schriftstildateinamen, die bereits installiert sind.
     * @param installedFiles   Liste von Schriftstildateinamen, die zusätzlich installiert wurden.
     * @param failedFiles      Liste von Schriftstildateinamen, die nicht installiert werden konnten.
     * @throws IOException Falls die Datei(en) nicht geladen werden konnten.
     */
    public static void downloadFontFaces(URL cssURL, WebFontFormat fontFormat,
                                         List<String> alreadyInstalled,
                                         List<String> installedFiles, List<String> failedFiles)
            throws IOException {
        String css = downloadText(cssURL, fontFormat);
        Matcher m = fontFaceBlockPattern.matcher(css);
        while (m.find()) {
            String block = m.group(0);
            String firstComment = findGroup(commentPattern, block);
            String family = findGroup(fontFamilyPattern, block);
            String fontStyle = findGroup(fontStylePattern, block);
            String fontWeight = findGroup(fontWeightPattern, block);
            String unicodeRange = findGroup(unicodeRangePattern, block);
            Matcher urlsMatcher = urlPattern.matcher(block);
            while (urlsMatcher.find()) {
                String url = urlsMatcher.group(1);
                String format = urlsMatcher.group(2);
                // Fails with NullPointerException if the block has no font-style or font-weight.
                // Example: family "Open Sans", comment "latin", style "normal", weight "400" gives
                // "open-sans-latin-n400".
                String desc = family + (firstComment == null ? "" : "-" + firstComment) + "-"
                        + fontStyle.substring(0, 1) + fontWeight;
                desc = desc.replaceAll("\\s+", "-").toLowerCase();
                // Truncated to 50 characters before invalid characters are replaced and the
                // extension added.
                desc = Stuff.truncate(desc, 50, null);
                desc = FileNamePatterns.INVALID_CHARS.matcher(desc).replaceAll("-").replaceAll("-+", "-");
                // An unknown format name (embedded-opentype, svg) keeps its name as extension; the
                // null check further down then lists the file as failed.
                WebFontFormat knownFormat = WebFontFormat.fromFormatName(format);
                desc += "." + (knownFormat == null ? format : knownFormat.getFileExtension());

                // Files already present are only reported, not downloaded again.
                if (FontEntry.exists(desc, Application.current())) {
                    alreadyInstalled.add(desc);
                    continue;
                }

                File temp = null;
                try {
                    temp = TempFiles.create("font", ".tmp");
                    if (Stuff.download(url, temp)) {
                        // Builds a descriptor matching fontDescriptorPattern, so writeFontFaceCss
                        // later accepts this entry.
                        String descriptor = family + "," + fontStyle + "," + fontWeight
                                + ",[" + FontManager.toStoredRange(unicodeRange) + "]";
                        if (knownFormat == null) {
                            failedFiles.add(desc);
                        } else if (FontEntry.create(desc, Application.current(),
                                knownFormat.getMimeType(), new FileInputStream(temp), temp.length(), descriptor)
                                .getFileName() != null) {
                            installedFiles.add(desc);
                        } else {
                            failedFiles.add(desc);
                        }
                    } else {
                        failedFiles.add(desc);
                    }
                } finally {
                    // Runs on every path, including failed downloads and exceptions, so no temp
                    // file remains.
                    TempFiles.delete(temp);
                }
            }
        }
    }

    @Nullable
    private static String findGroup(Pattern p, String body) {
        Matcher m = p.matcher(body);
        if (m.find()) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * Gibt an, ob ein Font-Block existiert.
     *
     * @return ob ein Font-Block existiert.
     */
    public static boolean hasFontCss() {
        String fonts = loadFontCss();
        return !Stuff.isBlank(fonts, true);
    }

    public static String loadFontCss() {
        return Preferences.FONT_CSS.get(Context.root());
    }

    public static void saveFontCss(String css) {
        Preferences.FONT_CSS.set(Context.root(), css);
    }

    /**
     * Generiert einen aus der Schriftart abgeleiteten Namen für eine Lizenzdatei der Schriftart
     *
     * @param fontFamily Schriftartname
     * @return Lizenzdateiname
     */
    public static String toLicenseName(@NotNull String fontFamily) {
        // Family is shortened to 46 characters before the "-lic" suffix is appended.
        return Stuff.abbreviate(fontFamily, 46) + "-lic";
    }

    /**
     * Liefert für eine Schriftart-Beschreibung einen Namen, unter dem auch die Lizenz gespeichert wird.
     *
     * @param fontEntry Schriftart-Eintrag.
     * @return Name der Lizenz, sofern die Beschreibung gültig ist, sonst null.
     */
    @Nullable
    public static String getLicenseName(@NotNull FontEntry fontEntry) {
        // Licence name depends only on the family, so all styles of a family share one licence.
        Matcher m = fontDescriptorPattern.matcher(fontEntry.getDescription(Language.CANONICAL_LANGUAGE));
        if (!m.matches()) {
            return null;
        }
        return toLicenseName(m.group(1));
    }


}
