/*
 * Sends a byte array through the shared BLE server when run. Type 1 first wraps the data in a
 * PacketCodec packet with command byte 0x7A on the default session, while type 0 and every other
 * type send the bytes unchanged.
 */
package com.velronor.moudle.camera.view;

import app.ble2.BleServerHolder;
import codec.PacketCodec;

public final class EncryptedSendTask implements Runnable {
    public final int taskType;

    public final byte[] data;

    public EncryptedSendTask(byte[] data, int taskType) {
            this.taskType = taskType;
            this.data = data;
    }

    @Override
    public final void run() {
        int type = taskType;

        switch (type) {
            case 0:
                commandSend2(data);
                break;
            case 1:
                commandSend(data);
                break;
            default:
                commandSend3(data);
                break;
        }
    }


    private void commandSend(byte[] data) {
        // Only this branch adds packet framing, so callers of the other types must pass an already
        // built packet.
        byte[] encode = PacketCodec.buildPacket(PacketCodec.defaultSession(), (byte) 0x7A, data);
        BleServerHolder.server.send(encode);
    }

    private void commandSend3(byte[] data) {
        BleServerHolder.server.send(data);
    }

    private void commandSend2(byte[] data) {
        BleServerHolder.server.send(data);
    }

}
