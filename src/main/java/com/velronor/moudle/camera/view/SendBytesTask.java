/*
 * Sends its byte array unchanged through the shared BLE server. All five branches, the default
 * included, make the same send call, so taskType only picks which private method runs.
 */
package com.velronor.moudle.camera.view;

import app.ble2.BleServerHolder;

public final class SendBytesTask implements Runnable {
    public final int taskType;

    /**
     * Sent as given; no packet framing or encryption is added here, so callers must pass a
     * finished packet.
     */
    public final byte[] data;

    public SendBytesTask(byte[] data, int taskType) {
            this.taskType = taskType;
            this.data = data;
    }

    @Override
    public final void run() {
        int type = taskType;

        switch (type) {
            case 0:
                commandSend(data);
                break;
            case 1:
                commandSend2(data);
                break;
            case 2:
                commandSend3(data);
                break;
            case 3:
                commandSend4(data);
                break;
            default:
                commandSend5(data);
                break;
        }
    }

    private void commandSend2( byte[] data ){
        BleServerHolder.server.send(data);
    }

    private void commandSend4( byte[] data ){
        BleServerHolder.server.send(data);
    }

    private  void commandSend(   byte[] data ){
        BleServerHolder.server.send(data);
    }

    private  void commandSend3(   byte[] data ){
        BleServerHolder.server.send(data);
    }

    private void commandSend5(byte[] data){
        BleServerHolder.server.send(data);
    }

}
