package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the EXTEND_PARAMTERS group. The SDK's
 * own codes are not in the app, so each constant's code is its position here.
 */
public enum b$i {
    LED_PATTERN(0),
    EVENT_INDICATOR(1),
    APP_WORKSTATE(2),
    SINGLE_PRESS_QUICKSET(3),
    DOUBLE_PRESS_QUICKSET(4),
    UE_OP_RELAY(5),
    VOICE_PROMPT(6);

    private final int code;

    b$i(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
