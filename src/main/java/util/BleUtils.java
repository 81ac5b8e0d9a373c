package util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/** Bluetooth device helpers for logs and connection checks. */
public final class BleUtils {

    private BleUtils() {
    }

    /** "name(address)" of the device, or "null". */
    public static String describe(BluetoothDevice device) {
        if (device == null) {
            return "null";
        }
        return nameOf(device) + "(" + device.getAddress() + ")";
    }

    /** Same as {@link #describe(BluetoothDevice)}. */
    public static String toDeviceString(BluetoothDevice device) {
        return describe(device);
    }

    /** Name, address, type and bond state of the device, or "null". */
    public static String deviceInfo(BluetoothDevice device) {
        if (device == null) {
            return "null";
        }
        String type;
        String bondState;
        try {
            type = String.valueOf(device.getType());
            bondState = String.valueOf(device.getBondState());
        } catch (SecurityException e) {
            type = "?";
            bondState = "?";
        }
        return "{name=" + nameOf(device) + ", address=" + device.getAddress() + ", type=" + type
                + ", bondState=" + bondState + "}";
    }

    /** The device's address, or "null". */
    public static String deviceAddress(BluetoothDevice device) {
        return device == null ? "null" : device.getAddress();
    }

    /** Both devices exist and have the same address. */
    public static boolean isSameDevice(BluetoothDevice first, BluetoothDevice second) {
        return first != null && second != null && first.getAddress().equals(second.getAddress());
    }

    /**
     * Bonded devices that the system reports as connected (over any profile), or null when the
     * adapter is missing or the bonded list cannot be read.
     */
    public static ArrayList<BluetoothDevice> getSystemConnectedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> bonded;
        try {
            bonded = adapter.getBondedDevices();
        } catch (SecurityException e) {
            return null;
        }
        if (bonded == null) {
            return null;
        }
        ArrayList<BluetoothDevice> connected = new ArrayList<>();
        for (BluetoothDevice device : bonded) {
            if (isConnected(device)) {
                connected.add(device);
            }
        }
        return connected;
    }

    /** Same as {@link #getSystemConnectedDevices()}. */
    public static ArrayList<BluetoothDevice> getConnectedDevices() {
        return getSystemConnectedDevices();
    }

    /** BluetoothDevice.isConnected() is hidden API, so it is called by reflection. */
    private static boolean isConnected(BluetoothDevice device) {
        try {
            Method isConnected = BluetoothDevice.class.getMethod("isConnected");
            Object result = isConnected.invoke(device);
            return result instanceof Boolean && (Boolean) result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return "?";
        }
    }
}
