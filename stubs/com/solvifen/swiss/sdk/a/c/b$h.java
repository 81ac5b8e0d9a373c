package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the EFFECT_PARAM group. The SDK's own
 * codes are not in the app, so each constant's code is its position here.
 */
public enum b$h {
    REVB_RATIO(0),
    MUSIC_MIXER(1),
    SOUND_EFFECT(2),
    MUSIC_DEVOCAL(3),
    DSP_SIGFLOW_BITMAP(4);

    private final int code;

    b$h(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
