package com.calvetec.upgrade.ble;

/**
 * A GATT operation of the BLE firmware upgrade; the operation itself is queued as an
 * androidx.appcompat.widget.GattOperation, and CommandType says how its characteristic is accessed.
 */
public final class Command {

    /** How a queued operation accesses its characteristic. */
    public enum CommandType {
        /** Read the characteristic's value. */
        READ,
        /** Write the value without waiting for the device's write response. */
        WRITE_NO_RESPONSE
    }

    private Command() {
    }
}
