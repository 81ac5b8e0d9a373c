// Stand-in for part of the wireless-microphone audio SDK (not served): its log switch.
package logging;

/**
 * Log switch of the audio SDK; MicController turns it off when it sets the SDK up.
 */
public final class LogConfig {

    /** Whether the SDK writes debug logs. */
    public static Boolean debug = Boolean.TRUE;

    private LogConfig() {
    }
}
