package j1;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network configuration: monitoredHosts the hosts whose requests are also committed as request
 * monitors.
 */
public final class I_2 {

    private I_2() {
    }

    public static final CopyOnWriteArrayList<String> monitoredHosts = new CopyOnWriteArrayList<>();
}
