package model;

/**
 * The device the OTA reconnect task looks for: its Bluetooth address and link type (0 BLE,
 * anything else classic Bluetooth, found by discovery).
 */
public final class ServiceInfo2 {
    public final String address;
    public final int type;

    public ServiceInfo2(String address, int type) {
        this.address = address;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ServiceInfo2{address=" + address + ", type=" + type + "}";
    }
}
