/*
 * Holds fixed BLE UUIDs for a service and two characteristics, created once in the static
 * initializer when the class is first used. Each stored value follows the Bluetooth base UUID form
 * and differs only in its 16-bit short part.
 */
package ble.uuid;

import java.util.UUID;

public abstract class BleUuids {
    public static final UUID CHARACTERISTIC_UUID;
    public static final UUID CHARACTERISTIC_WRITE_UUID;
    public static final UUID SERVICE_UUID;

    static {
        SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

        CHARACTERISTIC_WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

        CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

        UUID.fromString("0000ffe1-0000-1000-8000-00805f9b3444");

        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
