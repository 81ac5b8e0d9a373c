package gatt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ota2.BleOtaCallback;

/**
 * The callbacks registered with the GATT connection manager. It is also the manager's adapter
 * state listener: switching Bluetooth on or off is passed on to every callback.
 */
public final class CallbackRegistry {
    public final List<BleOtaCallback> callbacks = new CopyOnWriteArrayList<>();

    public void onStateChanged(boolean enabled) {
        for (BleOtaCallback callback : callbacks) {
            callback.onEnabledChanged(enabled);
        }
    }
}
