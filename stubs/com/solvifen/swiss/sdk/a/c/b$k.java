package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's command groups of a wireless-mic packet; a() is the
 * group code a packet carries, a(int) finds the group of a code (null when none). The SDK's own
 * codes are not in the app, so each constant's code is its position here (the app's packet headers
 * rely on DFU_BEGIN, DFU_DATA and DFU_END being 0, 1 and 2).
 */
public enum b$k {
    DFU_BEGIN(0),
    DFU_DATA(1),
    DFU_END(2),
    AUDIO_BEGIN(3),
    AUDIO_END(4),
    MIC_PARAM(5),
    SPK_PARAM(6),
    MONITOR(7),
    AGC_PARAM(8),
    ANS_PARAM(9),
    EFFECT_PARAM(10),
    EXTEND_PARAMTERS(11),
    NTP_SYNC(12),
    NTP_DELAY_RESP(13),
    NTP_DELAY_RESP_FINAL(14),
    SN_AUTH_RESPONSE(15);

    private final int code;

    b$k(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    public static b$k a(int code) {
        for (b$k value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
