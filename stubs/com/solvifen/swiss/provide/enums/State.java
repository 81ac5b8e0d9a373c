// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.provide.enums;

/**
 * On/off switch of a microphone feature (noise suppression, gain, music mix); value is the number
 * sent to and read from the device.
 */
public enum State {
    CLOSE(0),
    OPEN(1);

    private final int value;

    State(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
