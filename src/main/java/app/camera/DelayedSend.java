/*
 * Sends a prepared frame through the shared BLE server when a Handler runs this Runnable. Every
 * mode value takes the same send path, so mode changes nothing about what is sent.
 */
package app.camera;

import app.ble2.BleServerHolder;

public final class DelayedSend implements Runnable {
    public final int mode;
    public final byte[] data;

    public DelayedSend(byte[] data, int mode) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BleServerHolder.server.sendNormal(this.data);
                return;
            default:
                BleServerHolder.server.sendNormal(this.data);
                return;
        }
    }
}
