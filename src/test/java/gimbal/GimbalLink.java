package gimbal;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Puts a {@link GimbalDevice} into Robolectric's Bluetooth shadows: the adapter is on, the gimbal is
 * bonded and answers LE scans with its name, and a GATT connection to it finds service ffe0 with
 * ffe1 (notify) and ffe2 (write). Each write the app makes to ffe2 goes to the device, and its
 * replies come back through the app's BluetoothGattCallback.onCharacteristicChanged for ffe1, cut
 * into 20-byte notifications. Callbacks run on one link thread, as Android runs them on a binder
 * thread rather than inside the app's call.
 */
public final class GimbalLink {

    public final GimbalDevice device;
    public final BluetoothDevice bluetoothDevice;
    private final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService linkThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gimbal-link");
        thread.setDaemon(true);
        return thread;
    });
    private volatile int radioDropAfter = -1;
    private volatile boolean radioDropped;
    /** Off or out of range, the gimbal answers no connection: the attempt fails (GATT error 133). */
    public volatile boolean inRange = true;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile BluetoothGattCharacteristic notifyCharacteristic;
    /** Notification size: the ATT MTU less 3 (23 until the app asks for more). */
    private volatile int notifyChunk = GimbalDevice.NOTIFY_CHUNK;

    private Context context;

    private GimbalLink(GimbalDevice device, BluetoothDevice bluetoothDevice) {
        this.device = device;
        this.bluetoothDevice = bluetoothDevice;
    }

    /** Switches Bluetooth on and makes the gimbal bonded, scannable and connectable. */
    public static GimbalLink attach(Context context, GimbalDevice device) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);

        BluetoothDevice bluetoothDevice = ShadowBluetoothDevice.newInstance(device.address);
        ShadowBluetoothDevice shadowDevice = shadowOf(bluetoothDevice);
        shadowDevice.setName(device.name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(bluetoothDevice));

        GimbalLink link = new GimbalLink(device, bluetoothDevice);
        // Time-lapse runs end on the app's clock, which the tests advance.
        device.setClock(SystemClock::uptimeMillis);
        link.context = context;
        shadowDevice.setGattConnectionInterceptor(link::onNewGatt);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(bluetoothDevice, null, -52, SystemClock.elapsedRealtimeNanos()));
        return link;
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        if (gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed()) {
            onRadioClient(newGatt);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(GimbalDevice.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(GimbalDevice.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(
                java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(GimbalDevice.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);

        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        if (!inRange) {
            BluetoothGattCallback callback = shadowGatt.getGattCallback();
            linkThread.execute(() -> callback.onConnectionStateChange(newGatt, 133,
                    android.bluetooth.BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        shadowGatt.addDiscoverableService(service);
        shadowGatt.addDiscoverableService(radioOtaService());
        shadowGatt.allowCharacteristicNotification(notify);
        this.gatt = newGatt;
        this.notifyCharacteristic = notify;
        this.appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Relay());
        linkThread.execute(() -> shadowGatt.notifyConnection(device.address));
    }

    /** The radio chip's OTA service (see {@link RadioOta}): one characteristic, written and read. */
    private static BluetoothGattService radioOtaService() {
        BluetoothGattService service = new BluetoothGattService(RadioOta.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(RadioOta.DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * A second GATT client while the app's link is up (the radio OTA connects one of its own): it
     * finds the same services, its writes to the OTA characteristic go to {@link RadioOta} and its
     * reads of it return the radio's answer; the app's link stays as it is.
     */
    private void onRadioClient(BluetoothGatt client) {
        ShadowBluetoothGatt shadowClient = shadowOf(client);
        shadowClient.addDiscoverableService(radioOtaService());
        BluetoothGattCallback app = shadowClient.getGattCallback();
        shadowClient.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (radioDropped) {
                    return; // the link is down: the write reaches no radio and gets no answer
                }
                if (status == BluetoothGatt.GATT_SUCCESS && RadioOta.DATA_UUID.equals(c.getUuid())) {
                    device.radioOta.write(c.getValue());
                }
                app.onCharacteristicWrite(g, c, status);
                if (device.radioOta.blocksTaken() == radioDropAfter) {
                    radioDropped = true;
                    linkThread.execute(() -> shadowClient.notifyDisconnection(device.address));
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (RadioOta.DATA_UUID.equals(c.getUuid())) {
                    c.setValue(device.radioOta.read());
                }
                app.onCharacteristicRead(g, c, status);
            }
        });
        linkThread.execute(() -> shadowClient.notifyConnection(device.address));
    }

    /** The OTA client's link drops once the radio has taken this many blocks (-1: never). */
    public void dropRadioLinkAfter(int blocks) {
        radioDropAfter = blocks;
    }

    /** The gimbal advertises again: each LE scan running now reports it once more. */
    public void advertise() {
        ScanResult result = new ScanResult(bluetoothDevice, null, -52, SystemClock.elapsedRealtimeNanos());
        for (org.robolectric.shadows.ShadowBluetoothLeScanner.ScanParams scan
                : shadowOf(context.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner()).getActiveScans()) {
            if (scan.scanCallback() != null) {
                linkThread.execute(() -> scan.scanCallback().onScanResult(
                        android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
        }
    }

    /** Every write the app made to ffe2, in order. */
    public List<byte[]> writes() {
        synchronized (written) {
            return new ArrayList<>(written);
        }
    }

    /** The gimbal drops the link (switched off or out of range). */
    public void dropConnection() {
        BluetoothGatt current = gatt;
        if (current != null) {
            linkThread.execute(() -> shadowOf(current).notifyDisconnection(device.address));
        }
    }

    /** Sends the reports that have come due on the clock, then waits until every callback queued so far has run. */
    public void awaitIdle() throws InterruptedException {
        BluetoothGatt current = gatt;
        if (current != null) {
            sendToApp(current, device.due());
        }
        java.util.concurrent.Future<?> marker = linkThread.submit(() -> { });
        try {
            marker.get(5, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException | java.util.concurrent.TimeoutException e) {
            throw new IllegalStateException("gimbal link stuck", e);
        }
    }

    private void onWrite(BluetoothGatt writtenGatt, byte[] value) {
        if (value == null) {
            return;
        }
        written.add(value.clone());
        sendToApp(writtenGatt, device.receive(value));
    }

    private void sendToApp(BluetoothGatt target, List<byte[]> replies) {
        for (byte[] reply : replies) {
            for (byte[] chunk : GimbalDevice.notifications(reply, notifyChunk)) {
                linkThread.execute(() -> notifyApp(target, chunk));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void notifyApp(BluetoothGatt target, byte[] chunk) {
        BluetoothGattCharacteristic characteristic = notifyCharacteristic;
        characteristic.setValue(chunk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appCallback.onCharacteristicChanged(target, characteristic, chunk);
        } else {
            appCallback.onCharacteristicChanged(target, characteristic);
        }
    }

    /** Stands between the shadow GATT and the app's callback to see the app's writes. */
    private final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyChunk = Math.max(GimbalDevice.NOTIFY_CHUNK, Math.min(mtu, 517) - 3);
            }
            appCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            appCallback.onCharacteristicRead(g, c, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            appCallback.onCharacteristicWrite(g, c, status);
            if (status == BluetoothGatt.GATT_SUCCESS && GimbalDevice.WRITE_UUID.equals(c.getUuid())) {
                onWrite(g, value);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            appCallback.onReadRemoteRssi(g, rssi, status);
        }
    }
}
