// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.sdk.device.command;

/**
 * Run mode of the wireless-microphone audio SDK, sent as parameter 29 when the microphone
 * connects. The SDK's own codes are not in the app, so each constant's code is its position here.
 */
public enum RunMode {
    FOREGROUND(0);

    private final int code;

    RunMode(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
