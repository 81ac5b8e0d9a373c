package app.ble2;

/**
 * Holds the one shared manager, created when this class is first loaded.
 */
public abstract class BleServerHolder {

    public final static BleServerManager server = new BleServerManager();

}
