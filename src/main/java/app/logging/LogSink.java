package app.logging;

import java.util.logging.Level;

/**
 * Receives log lines at a java.util.logging level, optionally with the throwable that caused
 * them. Set as the user logger of the push client, and implemented by MediaHelper.
 */
public interface LogSink {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable thrown);
}
