package androidx.constraintlayout.core.widgets.analyzer;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Queue;

/**
 * A Bluetooth socket link to the wireless microphone: the BluetoothSocket, its output stream, an
 * optional queue of packets waiting to be written, and the listener (host) that is told about the
 * link. Frames are read with read; close closes everything.
 */
public final class BluetoothSocketLink {

    public final int kind;
    public Object output;
    public Object listener;
    public Object socket;
    public Object sendQueue;

    public BluetoothSocketLink(int kind) {
        this.kind = kind;
    }

    /**
     * Fills buffer from offset to its end with bytes from the socket. Returns how many bytes were
     * read (less than asked only when the stream ended), or -1 when there is no socket or the read
     * failed.
     */
    public int read(byte[] buffer, int offset) {
        BluetoothSocket socket = (BluetoothSocket) this.socket;
        if (socket == null) {
            return -1;
        }
        try {
            InputStream input = socket.getInputStream();
            int total = 0;
            while (offset + total < buffer.length) {
                int count = input.read(buffer, offset + total, buffer.length - offset - total);
                if (count < 0) {
                    break;
                }
                total += count;
            }
            return total;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /** Drops queued packets and closes the output stream and the socket. */
    public void close() {
        Queue queue = (Queue) sendQueue;
        if (queue != null) {
            queue.clear();
        }
        try {
            OutputStream output = (OutputStream) this.output;
            if (output != null) {
                output.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            BluetoothSocket socket = (BluetoothSocket) this.socket;
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.output = null;
        this.socket = null;
    }
}
