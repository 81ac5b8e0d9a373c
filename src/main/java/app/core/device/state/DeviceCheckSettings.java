package app.core.device.state;

/**
 * Whether the connected device is checked once its connection has settled.
 */
public final class DeviceCheckSettings {

    private static volatile DeviceCheckSettings instance;

    public static DeviceCheckSettings getInstance() {
        if (instance == null) {
            synchronized (DeviceCheckSettings.class) {
                if (instance == null) {
                    instance = new DeviceCheckSettings();
                }
            }
        }
        return instance;
    }

    public volatile boolean checkEnabled = true;
}
