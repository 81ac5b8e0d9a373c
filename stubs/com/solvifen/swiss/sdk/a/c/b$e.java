package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's audio codecs an AUDIO_BEGIN/AUDIO_END packet names.
 * The SDK's own codes are not in the app, so each constant's code is its position here.
 */
public enum b$e {
    CODEC_PLUGIN_CO_SBC(0),
    CODEC_PLUGIN_CO_QCELT(1);

    private final int code;

    b$e(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
