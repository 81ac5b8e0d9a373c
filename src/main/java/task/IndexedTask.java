/*
 * Any kind other than 3 returns at once. The target is a FourSlotHolder: its second slot is the
 * socket connection, the third the headset proxy and the fourth the host. A socket is opened only
 * when the connection exists without one and the headset lists a connected device; a set host is
 * told link.isConnected() either way.
 */
package task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;

import com.calvetec.hohempro.activity.DataHost;
import com.google.firebase.messaging.FourSlotHolder;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Delayed work that a holder schedules, chosen by kind. Kind 3: once the headset profile of the
 * wireless microphone is up, opens the socket link to the microphone (serial-port profile) on
 * the holder's connection and tells the host whether the link is up.
 */
public final class IndexedTask implements Runnable {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Object target;
    private final int kind;

    public IndexedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        FourSlotHolder link = (FourSlotHolder) target;
        androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink connection =
                (androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) link.second;
        BluetoothHeadset headset = (BluetoothHeadset) link.third;
        if (connection != null && connection.socket == null && headset != null) {
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            if (!devices.isEmpty()) {
                try {
                    // Only the first connected headset device is tried.
                    BluetoothSocket socket = devices.get(0).createRfcommSocketToServiceRecord(SERIAL_PORT);
                    try {
                        socket.connect();
                    } catch (IOException | SecurityException e) {
                        try {
                            // A socket that failed to connect is closed before the error is
                            // rethrown, so it is not left open.
                            socket.close();
                        } catch (IOException ignored) {
                        }
                        throw e;
                    }
                    // The socket and its output stream are stored only after connect() succeeds,
                    // so connection.socket stays null after a failure and a later run of this task
                    // can try again.
                    connection.socket = socket;
                    connection.output = socket.getOutputStream();
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        DataHost host = (DataHost) link.fourth;
        if (host != null) {
            host.setConnected(link.isConnected());
        }
    }
}
