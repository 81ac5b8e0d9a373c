/*
 * Runnable that sends its byte payload to the shared BLE server through sendNormal; both branches
 * of the kind switch make the same send, so every kind value gives the same result.
 */
package app.camera2;

import app.ble2.BleServerHolder;

public final class ByteSendTask implements Runnable {
    public final int kind;
    public final byte[] payload;

    public ByteSendTask(byte[] payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        byte[] bytes = this.payload;
        switch (kind) {
            case 0:
                BleServerHolder.server.sendNormal(bytes);
                return;
            default:
                BleServerHolder.server.sendNormal(bytes);
                return;
        }
    }
}
