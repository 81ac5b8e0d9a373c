package command;

import app.ble2.BleServerHolder;
import codec.PacketCodec;

/**
 * Sends the A/B duration command (0xD2) with {@code action} as its sub-command byte; 1 asks the
 * gimbal for its duration, as the query round of BleMessageHandler does for the M6 and MT2.
 */
public final class CommandRunnable implements Runnable {
    public final int action;

    public CommandRunnable(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        byte[] payload = new byte[12];
        payload[0] = (byte) action;
        BleServerHolder.server.send(PacketCodec.buildPayloadCommand((byte) 0, (byte) 0xD2, payload));
    }
}
