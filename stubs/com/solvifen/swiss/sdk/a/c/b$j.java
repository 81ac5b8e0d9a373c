package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's values of the LED_PATTERN parameter. The SDK's own
 * codes are not in the app, so each constant's code is its position here.
 */
public enum b$j {
    INVALID(0),
    CLOSE(1),
    TWINKLE(2),
    BREATHING(3);

    private final int code;

    b$j(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
