package ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.GattOperation;

import app.device.DeviceEventRouter;

import com.calvetec.upgrade.ble.Command;

import java.util.ArrayDeque;

/**
 * GATT link to one device that runs queued operations (androidx.appcompat.widget.GattOperation) one at a
 * time. The owner connects it with bluetoothDevice.connectGatt(context, false, this) after moving
 * state from 1 (idle) to 2 (connecting); once the services are found the state is 3 and the queue
 * runs. Each operation ends in onCommandComplete, also when it fails or times out.
 */
@SuppressLint("MissingPermission")
public abstract class BleConnection extends BluetoothGattCallback {
    public static final int STATE_IDLE = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /** How long one operation may wait for its GATT callback; the tree gives no value. */
    private static final long COMMAND_TIMEOUT_MS = 5000;

    public final Object lock = new Object();
    public final BluetoothDevice bluetoothDevice;
    public BluetoothGatt gatt;
    public int state = STATE_IDLE;
    /** Runs the GATT callbacks' follow-up work and the operation timeout. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** For work the subclass delays on the main thread (the gap between packets). */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Whether the device answers READ operations; when it does not, they complete at once. */
    public boolean isReadCommandSupported = true;
    /** Milliseconds the subclass waits between packets. */
    public long delay;

    private final ArrayDeque<Pending> queue = new ArrayDeque<>();
    private Pending running;

    /** Fails the running operation when its GATT callback has not come in time. */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Pending timedOut;
            synchronized (lock) {
                timedOut = running;
                running = null;
            }
            if (timedOut != null) {
                onCommandComplete(timedOut.callback, timedOut.command, false, null);
            }
            runNext();
        }
    };

    protected BleConnection(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /** Told when an operation has ended; success is false on a GATT error, a missing characteristic or a timeout. */
    protected abstract void onCommandComplete(DeviceEventRouter callback, GattOperation command, boolean success, byte[] value);

    /** Queues command; it runs after the ones before it, once the link is connected. */
    public final void sendCommand(DeviceEventRouter callback, GattOperation command) {
        synchronized (lock) {
            queue.add(new Pending(callback, command));
        }
        handler.post(this::runNext);
    }

    /**
     * Drops the GATT client and every queued operation. The field is cleared first, as disconnect
     * may report the link's end (and so call this again) before it returns.
     */
    public final void closeGatt() {
        synchronized (lock) {
            queue.clear();
            running = null;
            BluetoothGatt link = gatt;
            gatt = null;
            if (link != null) {
                link.disconnect();
                link.close();
            }
        }
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices();
            return;
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            Pending lost;
            synchronized (lock) {
                lost = running;
            }
            closeGatt();
            synchronized (lock) {
                state = STATE_IDLE;
            }
            if (lost != null) {
                handler.post(() -> onCommandComplete(lost.callback, lost.command, false, null));
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            closeGatt();
            synchronized (lock) {
                state = STATE_IDLE;
            }
            return;
        }
        synchronized (lock) {
            state = STATE_CONNECTED;
        }
        handler.post(this::runNext);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        finishRunning(status == BluetoothGatt.GATT_SUCCESS, characteristic.getValue());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        finishRunning(status == BluetoothGatt.GATT_SUCCESS, characteristic.getValue());
    }

    private void finishRunning(boolean success, byte[] value) {
        Pending done;
        synchronized (lock) {
            done = running;
            running = null;
        }
        handler.removeCallbacks(timeoutTask);
        if (done != null) {
            handler.post(() -> {
                onCommandComplete(done.callback, done.command, success, value);
                runNext();
            });
        }
    }

    /**
     * Starts the next queued operation when the link is up and nothing is running; once the link is
     * lost (idle, no GATT client) a queued operation fails.
     */
    private void runNext() {
        Pending next;
        BluetoothGatt link;
        synchronized (lock) {
            if (state == STATE_IDLE && gatt == null && running == null && !queue.isEmpty()) {
                Pending lost = queue.poll();
                handler.post(() -> onCommandComplete(lost.callback, lost.command, false, null));
                return;
            }
            if (running != null || state != STATE_CONNECTED || gatt == null || queue.isEmpty()) {
                return;
            }
            next = queue.poll();
            running = next;
            link = gatt;
        }
        // Posted before the operation starts, as its GATT callback may come before the call returns.
        handler.postDelayed(timeoutTask, COMMAND_TIMEOUT_MS);
        GattOperation command = next.command;
        BluetoothGattService service = link.getService(command.serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(command.characteristicUuid);
        boolean started;
        if (characteristic == null) {
            started = false;
        } else if (command.accessType == Command.CommandType.READ) {
            if (!isReadCommandSupported) {
                finishRunning(true, null);
                return;
            }
            started = link.readCharacteristic(characteristic);
        } else {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(command.value);
            started = link.writeCharacteristic(characteristic);
        }
        if (!started) {
            finishRunning(false, null);
        }
    }

    private static final class Pending {
        final DeviceEventRouter callback;
        final GattOperation command;

        Pending(DeviceEventRouter callback, GattOperation command) {
            this.callback = callback;
            this.command = command;
        }
    }
}
