package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the AGC_PARAM group. The SDK's own codes
 * are not in the app, so each constant's code is its position here.
 */
public enum b$b {
    AGC_ON_OFF(0);

    private final int code;

    b$b(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
