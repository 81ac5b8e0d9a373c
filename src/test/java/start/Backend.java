package start;

import backend.BackendServer;

import java.io.IOException;
import java.net.URI;

/**
 * The back-end stand-in (stubs/backend) on the port that the app's base URL setting names: the
 * build reserves a free port and hands the tests app.api.baseUrl=http://localhost:PORT/.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the stand-in once; later calls return the running one. */
    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            URI base = URI.create(System.getProperty("app.api.baseUrl"));
            server = new BackendServer(base.getPort()).start();
        }
        return server;
    }
}
