package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the MONITOR group. The SDK's own codes
 * are not in the app, so each constant's code is its position here.
 */
public enum b$m {
    MONITOR_BOTH_CHANNEL(0),
    MONITOR_LEFT_CHANNEL(1),
    MONITOR_RIGHT_CHANNEL(2);

    private final int code;

    b$m(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
