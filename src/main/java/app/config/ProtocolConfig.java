package app.config;

import app.ble2.BleServerHolder;

/**
 * Which frame encoding the connected gimbal takes: the iSQ uses the new one
 * (PacketCodec.encodeNew), every other gimbal the legacy one.
 */
public final class ProtocolConfig {

    private ProtocolConfig() {
    }

    public static boolean useNewProtocol() {
        return BleServerHolder.server.settings.isModelISQ();
    }
}
