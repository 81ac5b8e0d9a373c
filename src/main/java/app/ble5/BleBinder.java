package app.ble5;

import android.os.Binder;

/**
 * BLE连接的Binder
 */
public final class BleBinder extends Binder {
}
