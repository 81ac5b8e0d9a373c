// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.provide.enums;

/**
 * What a press of the microphone's button does, sent as parameter 31 when the microphone
 * connects. The SDK's own codes are not in the app, so each constant's code is its position here.
 */
public enum PressQuickset {
    PRESS_EVENT(0);

    private final int value;

    PressQuickset(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
