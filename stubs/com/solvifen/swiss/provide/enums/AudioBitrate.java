// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.provide.enums;

/**
 * Audio bitrate of a wireless-mic recording, sent to the device as its value when a recording
 * starts or stops (AudioEngine.setBitrate, setBitrateAndCallback).
 */
public enum AudioBitrate {
    ;

    private final int value;

    AudioBitrate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
