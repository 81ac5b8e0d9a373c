package bleconfig;

import java.util.UUID;

/**
 * UUIDs of the gimbal's BLE UART service, laid out as BleManager's static block shows: service
 * ...0001, write characteristic ...0002, notify characteristic ...0003.
 */
public final class BleConstants {
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9b");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9b");

    private BleConstants() {
    }
}
