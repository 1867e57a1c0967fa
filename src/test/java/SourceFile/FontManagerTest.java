/*
 * Checks font downloading against a local HTTP server. Before each test it runs the shared
 * start-up from ContextResolverTest, points data.folder at a temporary directory and serves files
 * from stubs/fonts on a free loopback port. The main test downloads the faces that fonts.css lists
 * and runs the download a second time, expecting every earlier file to be reported as already
 * present. It then writes the @font-face CSS, reads it back, and checks the family and licence
 * names.
 */
package SourceFile;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import de.blubbsoft.zensus.Initializer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Serves the font CSS stand-in of stubs/fonts on loopback, its addresses pointed at this server.
 */
class FontManagerTest {

    /**
     * A fresh directory per test, so the second download in a test can only find files that the
     * first download wrote.
     */
    @TempDir
    Path data;

    private HttpServer server;

    private URL css;

    @BeforeEach
    void serveStubs() throws IOException {
        // Shared start-up from ContextResolverTest; it runs before the settings and
        // Application.current() are used.
        ContextResolverTest.start("primary");
        Initializer.getSettings().set("data.folder", data.toString());
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // chosen port is read back on the next line.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs/fonts relative to the working directory, so
            // /fonts.css maps to stubs/fonts/fonts.css.
            Path file = Path.of("stubs/fonts", exchange.getRequestURI().getPath());
            if (!Files.isRegularFile(file)) {
                // Length -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // ISO-8859-1 maps each byte to one char and back, so binary font files pass
                // unchanged. Any text occurrence of the fixed base address is rewritten to this
                // server's base, so the links inside the CSS lead back here.
                byte[] body = Files.readString(file, ISO_8859_1).replace("http://localhost:8000", base)
                        .getBytes(ISO_8859_1);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing ends the exchange on both paths, including the 404 path, which never opens a
            // body stream.
            exchange.close();
        });
        server.start();
        css = URI.create(base + "/fonts.css").toURL();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void downloadsEachFaceOnceThenWritesFontFaceCss() throws IOException {
        List<String> installed = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // The third list collects faces already on disk and stays empty here because the temporary
        // directory starts empty. Woff2 and woff faces are expected as installed, and two other
        // faces are expected as failed.
        FontManager.downloadFontFaces(css, WebFontFormat.Woff2, new ArrayList<>(), installed, failed);
        assertEquals(List.of("open-sans-latin-n400.woff2", "open-sans-latin-n400.woff", "open-sans-latin-i700.woff2"),
                installed);
        assertEquals(List.of("open-sans-latin-ext-n400.woff2", "open-sans-cyrillic-n400.embedded-opentype"), failed);
        assertTrue(Files.isRegularFile(data.resolve("fonts/open-sans-latin-i700.woff2")));
        // Second run with the same CSS: every face installed above is expected in the already
        // list, in the same order.
        List<String> already = new ArrayList<>();
        FontManager.downloadFontFaces(css, WebFontFormat.Woff2, already, new ArrayList<>(), new ArrayList<>());
        assertEquals(installed, already);

        FontManager.writeFontFaceCss();
        String out = FontManager.loadFontCss();
        // Splitting on the marker gives one more piece than there are markers, so a result of 2
        // means two @font-face blocks.
        assertEquals(2, out.split("@font-face").length - 1);
        assertTrue(out.contains("url('../fontdoc/fonts/open-sans-latin-n400.woff2') format('woff2')"));
        assertTrue(out.contains("url('../fontdoc/fonts/open-sans-latin-n400.woff') format('woff')"));
        assertTrue(out.contains("unicode-range:U+0000-00FF, U+0131;"));
        assertEquals(List.of("Open Sans", "Poppins", "Source Sans Pro"), FontManager.listFontFamilies());
        // The licence name of the first font entry is its family name with -lic appended, as
        // toLicenseName shows below.
        assertEquals("Open Sans-lic", FontManager.getLicenseName(FontEntry.getAll(Application.current()).getFirst()));
    }

    @Test
    void longLicenceNamesAreShortened() {
        assertEquals("Open Sans-lic", FontManager.toLicenseName("Open Sans"));
        // A 60-character name comes back cut to 50 characters.
        assertEquals(50, FontManager.toLicenseName("x".repeat(60)).length());
    }
}
