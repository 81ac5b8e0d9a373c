package app.ble2;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds the one shared manager, created when this class is first loaded.
 */
public abstract class BleServerHolder {

    public final static BleServerManager server = new BleServerManager();

    /** Shared long value; PermissionManager resets it to 0 before the gallery opens. */
    public final static MutableLiveData<Long> bleWrapper = new MutableLiveData<>(0L);

}
