package app.common2;

/**
 * Switches of the network layer: isCookieEnabled turns the WebView cookie store of CommonUtils on
 * or off.
 */
public final class NetworkConfig {
    public static volatile boolean isCookieEnabled = true;

    private NetworkConfig() {
    }
}
