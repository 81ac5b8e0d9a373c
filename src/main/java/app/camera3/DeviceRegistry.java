/*
 * Lazily built holder for one CameraView; volatile with double-checked locking keeps concurrent
 * first calls to one instance, and device starts null.
 */
package app.camera3;

import camera.ui.CameraView;

public final class DeviceRegistry {
    public static volatile DeviceRegistry instance;
    public CameraView device;

    public static DeviceRegistry getInstance() {
        if (instance == null) {
            synchronized (DeviceRegistry.class) {
                if (instance == null) {
                    instance = new DeviceRegistry();
                }
            }
        }

        return instance;
    }
}
