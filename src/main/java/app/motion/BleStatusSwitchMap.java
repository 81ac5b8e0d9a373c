package app.motion;

import com.calvetec.bean.BleConnectStatus;

// Maps BleConnectStatus ordinals to the case numbers used when switching over the status.
public abstract class BleStatusSwitchMap {

    public static final int[] $SwitchMap$com$calvetec$bean$BleConnectStatus = new int[BleConnectStatus.values().length];

    static {
        // Catching NoSuchFieldError lets the class load even if a constant is missing at run time.
        // Unlisted statuses stay 0.
        try {
            $SwitchMap$com$calvetec$bean$BleConnectStatus[BleConnectStatus.BLE_DISCONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$calvetec$bean$BleConnectStatus[BleConnectStatus.BLE_CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
