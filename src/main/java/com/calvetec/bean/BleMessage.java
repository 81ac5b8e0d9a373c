/*
 * Carries one BLE payload with its Type tag and a success flag. toString renders the payload as
 * uppercase hex, two characters per byte.
 */
package com.calvetec.bean;

import math.StringUtils;

import java.util.Locale;

import hex.HexUtils;

public class BleMessage {

    public enum Type {
        NORMAL,
        SEARCH,
        TRACK,
        FOREGROUND,
        CONFIGURATION,
    }

    private String details;
    byte[] data;
    private Type type;
    /**
     * Stays false until setSuccess is called.
     */
    boolean isSuccess = false;

    public BleMessage(byte[] data, Type type) {
        this.data = data;
        this.type = type;
    }


    public final Type getType() {
        return type;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public final String toString() {
        String arr;
        // When data is null, the text " array is null" stands in for the hex.
        if (this.data == null) {
            arr = " array is null";
        } else {
            int length = this.data.length;
            // Each byte yields two characters: for byte 0x3A, (0xF0 & b) >>> 4 gives index 3 and
            // 0x0F & b gives index 10 into HexUtils.HEX_DIGITS. Masking first keeps negative bytes
            // in the range 0 to 15.
            char[] out = new char[length * 2];
            int j = 0;
            for (byte b : this.data) {
                out[j++] = HexUtils.HEX_DIGITS[(0xF0 & b) >>> 4];
                out[j++] = HexUtils.HEX_DIGITS[0x0F & b];
            }
            // Locale.ENGLISH keeps the uppercasing independent of the device's default locale.
            arr = new String(out).toUpperCase(Locale.ENGLISH);
        }
        return StringUtils.appendClosed(new StringBuilder("BleMessage {").append("isSuccess: ").append(isSuccess).append(", type: ").append(type).append(", data: "), arr, "}");
    }
}
