// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package logconfig;

import app.logging.LogSink;

/**
 * The logger the app hands to the push client; push registration wraps it with a file logger
 * and installs it as the push log's logger. Null while the app set none.
 */
public final class LoggerConfig {

    public static volatile LogSink userLogger;

    private LoggerConfig() {
    }
}
