package app.ble2;

/**
 * Gimbal control state shared by the settings panels: whether AI vision calibration is turned on
 * on the gimbal, which decides whether the AI calibration row opens its settings dialog or asks
 * the user to turn calibration on first.
 */
public final class GimbalControlSysSelectorImpl {

    private static volatile GimbalControlSysSelectorImpl instance;

    /** AI vision calibration is on. */
    public volatile boolean pendingVlcFlag;

    private GimbalControlSysSelectorImpl() {
    }

    public static GimbalControlSysSelectorImpl getInstance() {
        if (instance == null) {
            synchronized (GimbalControlSysSelectorImpl.class) {
                if (instance == null) {
                    instance = new GimbalControlSysSelectorImpl();
                }
            }
        }
        return instance;
    }
}
