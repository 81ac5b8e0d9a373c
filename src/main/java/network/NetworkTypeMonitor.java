package network;

/**
 * The kind of network the device is on (0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 other
 * cellular, 7 Ethernet, 8 other, 9 5G SA, 10 5G NSA), as the connectivity receiver last found it.
 */
public final class NetworkTypeMonitor {
    public volatile int networkType;

    public static void updateNetworkType(NetworkTypeMonitor monitor, int networkType) {
        monitor.networkType = networkType;
    }
}
