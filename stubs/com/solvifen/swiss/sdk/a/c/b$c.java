package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the ANS_PARAM group (noise suppression).
 * The SDK's own codes are not in the app, so each constant's code is its position here.
 */
public enum b$c {
    ANS_ON_OFF(0),
    ANS_LEVEL(1);

    private final int code;

    b$c(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
