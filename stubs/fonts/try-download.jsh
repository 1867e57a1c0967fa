// Stand-in run for the README ("Web fonts"): downloads the faces of the font CSS served on
// localhost:8000 into a scratch data folder and in-memory database, then prints the lists and the CSS.
import SourceFile.*;
var settings = new Settings();
settings.set("database.url", "jdbc:h2:mem:fonts;DB_CLOSE_DELAY=-1");
settings.set("data.folder", System.getProperty("java.io.tmpdir") + "/font-demo");
de.blubbsoft.zensus.Initializer.start(settings);
List<String> had = new ArrayList<>(), installed = new ArrayList<>(), failed = new ArrayList<>();
FontManager.downloadFontFaces(java.net.URI.create("http://localhost:8000/fonts.css").toURL(), WebFontFormat.Woff2,
        had, installed, failed);
System.out.println("bereits installiert: " + had + "\ninstalliert: " + installed + "\nfehlgeschlagen: " + failed);
FontManager.writeFontFaceCss();
System.out.println(FontManager.loadFontCss() + FontManager.listFontFamilies());
/exit
