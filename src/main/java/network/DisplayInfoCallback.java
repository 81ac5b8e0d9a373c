package network;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * Tells a 4G network that shows as 5G (non-standalone NR) from plain 4G, from the display info
 * the telephony manager reports once it is registered.
 */
public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final NetworkTypeMonitor monitor;

    public DisplayInfoCallback(NetworkTypeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        boolean nr = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        NetworkTypeMonitor.updateNetworkType(monitor, nr ? 10 : 5);
    }
}
