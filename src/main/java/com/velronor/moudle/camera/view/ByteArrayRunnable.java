/*
 * Sends its byte array through BleServerHolder.server when run; the type value selects a branch,
 * and each branch makes that same send call.
 */
package com.velronor.moudle.camera.view;

import app.ble2.BleServerHolder;

public final class ByteArrayRunnable implements Runnable {

    public final byte[] data;
    public final int type;

    public ByteArrayRunnable(final byte[] data, int action) {
        this.type = action;
        this.data = data;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                BleServerHolder.server.send(data);
                break;
            }
            default: {
                BleServerHolder.server.send(data);
            }
        }
    }
}
