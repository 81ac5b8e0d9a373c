package app.datahandler;

import android.bluetooth.BluetoothDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import record.DeviceRecord;
import response.TargetInfoResponse;

/**
 * Stand-in for the vendor OTA SDK's device status store (the SDK's own class, which the app's copy
 * of the OTA layer uses): per device address, the target information the device last reported and
 * the record kept about it (its firmware MD5). Devices without an address are not kept.
 */
public final class DeviceStore {
    private static volatile DeviceStore instance;

    private final Map<String, TargetInfoResponse> infos = new ConcurrentHashMap<>();
    private final Map<String, DeviceRecord> records = new ConcurrentHashMap<>();

    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    /** The target information device last reported, or null (also for a null device). */
    public TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        String address = addressOf(device);
        return address == null ? null : infos.get(address);
    }

    /** Keeps info as device's target information; a null info forgets it. */
    public void saveInfo(BluetoothDevice device, TargetInfoResponse info) {
        String address = addressOf(device);
        if (address == null) {
            return;
        }
        if (info == null) {
            infos.remove(address);
        } else {
            infos.put(address, info);
        }
    }

    public DeviceRecord findRecord(BluetoothDevice device) {
        String address = addressOf(device);
        return address == null ? null : records.get(address);
    }

    /** Keeps record for device; a null record forgets it. */
    public void saveRecord(BluetoothDevice device, DeviceRecord record) {
        String address = addressOf(device);
        if (address == null) {
            return;
        }
        if (record == null) {
            records.remove(address);
        } else {
            records.put(address, record);
        }
    }

    private static String addressOf(BluetoothDevice device) {
        return device == null ? null : device.getAddress();
    }
}
