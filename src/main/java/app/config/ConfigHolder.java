/*
 * Mutable holder for one DeviceEventRouter reference, null until a caller assigns it.
 */
package app.config;

import app.device.DeviceEventRouter;

public final class ConfigHolder {
    public DeviceEventRouter config;

    public ConfigHolder() {
    }
}
