// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.provide.enums;

/**
 * Noise suppression (ANS) level of the wireless microphone, sent to the device as its value.
 */
public enum ANSLevel {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGHT(3);

    private final int value;

    ANSLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The level with this value, as stored for the noise-reduction setting; unknown values are
     * OFF.
     */
    public static ANSLevel valueOf(int value) {
        for (ANSLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return OFF;
    }
}
