package SourceFile;

import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Verfügbare Schrift-Formate für Browser-Unterstützung
 */
public enum WebFontFormat {
    /**
     * Formats without a User-Agent are downloaded with the connection's default agent.
     */
    TrueType("TrueType", null, "font/ttf", "truetype", "ttf"),
    OpenType("OpenType", null, "font/otf", "opentype", "otf"),
    Woff("WOFF", "Opera/20.0", "font/woff", "woff", "woff"),
    Woff2("WOFF2", "Firefox/94.0", "font/woff2", "woff2", "woff2");

    /**
     * Anzeigename
     */
    private final String displayName;

    /**
     * User-Agent; zum Format passender User-Agent, falls nötig, sonst null
     */
    @NonNls
    private final String userAgent;

    /**
     * MIME Typ
     */
    @NonNls
    private final String mimeType;

    /**
     * Formatbezeichnung für CSS
     */
    @NonNls
    private final String formatName;

    /**
     * Bevorzugte Dateinamenserweiterung
     */
    @NonNls
    private final String fileExtension;

    WebFontFormat(@NonNls String displayName, @NonNls String userAgent, @NonNls String mimeType,
                  @NonNls String formatName,
                  @NonNls String fileExtension) {
        this.displayName = displayName;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
        this.formatName = formatName;
        this.fileExtension = fileExtension;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    String getDisplayName() {
        return this.displayName;
    }

    String getUserAgent() {
        return this.userAgent;
    }

    String getMimeType() {
        return this.mimeType;
    }

    String getFormatName() {
        return this.formatName;
    }

    String getFileExtension() {
        return this.fileExtension;
    }

    /**
     * Finds the fitting WebFontFormat for a formatName.
     *
     * @param formatName The format name to find an WebFontFormat instance for.
     * @return The instance with the formatName passed. If no fitting instance is available null.
     */
    @Nullable
    static WebFontFormat fromFormatName(@NotNull String formatName) {
        // First match by exact, case-sensitive CSS format name; null when nothing matches.
        for (WebFontFormat format : values()) {
            if (format.getFormatName().equals(formatName)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Finds the fitting WebFontFormat for a mimeType.
     *
     * @param mimeType The mimeType to find an WebFontFormat instance for.
     * @return The instance with the mimeType passed. If no fitting instance is available null.
     */
    @Nullable
    static WebFontFormat fromMimeType(@NotNull String mimeType) {
        // Exact, case-sensitive match on the MIME type; null when no format matches.
        return Arrays.stream(WebFontFormat.values()).filter(f -> f.getMimeType().equals(mimeType)).findFirst()
                .orElse(null);
    }

}
