/*
 * A process-wide holder of the BLE pieces: one lazily created instance that owns the shared GATT
 * connection manager and a callback handler pointing back to it, plus the UUIDs the handler
 * compares against. bleController is not set here and must be assigned before callbacks run.
 */
package app.ble3;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import bleconfig.BleConstants;

import gatt.GattConnectionManager;

import ota.OtaController;
import ota.OtaSession;

import app.draft.schema.DraftSchemaValidator;

public final class BleManager implements OtaSession {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    public static volatile BleManager instance = null;

    public static final UUID UUID_SERVICE = BleConstants.SERVICE_UUID;
    public static final UUID UUID_NOTIFY = BleConstants.NOTIFY_UUID;
    public static final UUID UUID_WRITE;

    static {
        UUID serviceUuid = BleConstants.SERVICE_UUID;
        UUID_WRITE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9b");
        UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9b");
        UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9b");
    }

    public final GattConnectionManager scanner;
    public final BleCallbackHandler callback;
    public OtaController bleController;
    public BluetoothDevice connectedDevice;
    public DraftSchemaValidator upgradeHelper;

    /**
     * The GattConnectionManager singleton is created under a lock on its class if absent, so every
     * BleManager shares one scanner.
     */
    public BleManager() {
        if (GattConnectionManager.instance == null) {
            synchronized (GattConnectionManager.class) {
                if (GattConnectionManager.instance == null) {
                    GattConnectionManager.instance = new GattConnectionManager();
                }
            }
        }
        this.scanner = GattConnectionManager.instance;
        // The handler is built last, so the manager it keeps a reference to already has its
        // scanner set.
        this.callback = new BleCallbackHandler(this);
    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }
}
