/*
 * Holds one queued BLE request: its command id, a label and the outgoing frame, plus mutable
 * fields for the reply bytes, a retry counter and whether a reply has arrived. toString renders
 * both byte arrays as uppercase hex, so the reply shows as whatever HexUtils gives for null before
 * anything arrives.
 */
package app.ble2;

import math.StringUtils;

import hex.HexUtils;

public final class BleConstantInfo {
    public final String details;
    public final byte byteCmd;
    public final byte[] byteMessage;
    public byte[] byteBack;
    public int retryCount = 0;
    public boolean isBack = false;

    public BleConstantInfo(byte cmd, String details, byte[] message) {
        this.byteMessage = message;
        this.details = details;
        this.byteCmd = cmd;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BleConstantInfo{byteMessage=").append(HexUtils.bytesToUpperHex(byteMessage)).append(", byteBack=")
                .append(HexUtils.bytesToUpperHex(byteBack)).append(", isBack=").append(isBack)
                .append(", details='").append(details).append('\'').append(", byteCmd=");
        return StringUtils.finishField(sb, byteCmd, '}');
    }
}
