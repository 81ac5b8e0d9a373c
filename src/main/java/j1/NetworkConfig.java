package j1;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network configuration: monitoredHosts the hosts whose requests are also committed as request
 * monitors.
 */
public final class NetworkConfig {

    private NetworkConfig() {
    }

    public static final CopyOnWriteArrayList<String> monitoredHosts = new CopyOnWriteArrayList<>();
}
