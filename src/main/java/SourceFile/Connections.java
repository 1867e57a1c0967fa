package SourceFile;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.function.Consumer;

/**
 * Opens connections to web addresses.
 */
public final class Connections {

    private Connections() {
    }

    /**
     * @param useCaches            whether a cached answer may be used
     * @param proxy                the proxy to go through, null for the system's choice
     * @param setup                sets the request properties
     * @param timeoutMillis        connect and read timeout, null for none
     * @param allowUserInteraction whether the user may be asked, e.g. for a password
     * @return the connection, not yet connected
     */
    public static URLConnection open(URL url, boolean useCaches, Proxy proxy, Consumer<URLConnection> setup,
                                     Integer timeoutMillis, boolean allowUserInteraction) throws IOException {
        // With no proxy given, the system's proxy choice applies.
        URLConnection con = proxy == null ? url.openConnection() : url.openConnection(proxy);
        con.setUseCaches(useCaches);
        con.setAllowUserInteraction(allowUserInteraction);
        // With null the connection's own timeouts stay as they are.
        if (timeoutMillis != null) {
            con.setConnectTimeout(timeoutMillis);
            con.setReadTimeout(timeoutMillis);
        }
        // Runs last, so it can override the settings above; it is always called, so it must not be
        // null.
        setup.accept(con);
        return con;
    }
}
