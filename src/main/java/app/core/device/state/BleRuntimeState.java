package app.core.device.state;

/**
 * Run-time flags of the service-based BLE link, shared by the manager and the services.
 */
public final class BleRuntimeState {

    private static volatile BleRuntimeState instance;

    public static BleRuntimeState getInstance() {
        if (instance == null) {
            synchronized (BleRuntimeState.class) {
                if (instance == null) {
                    instance = new BleRuntimeState();
                }
            }
        }
        return instance;
    }

    /** Set once a connection has stayed up for the settle delay after BLE_CONNECTED. */
    public volatile boolean connectionSettled = false;

    /** True while a bond of the device is being removed. */
    public volatile boolean isRunCancelBond = false;
}
