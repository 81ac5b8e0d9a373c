package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the MIC_PARAM group. The SDK's own codes
 * are not in the app, so each constant's code is its position here.
 */
public enum b$l {
    MIC_BOTH_CHANNEL_G(0),
    MIC_LEFT_CHANNEL_G(1),
    MIC_RIGHT_CHANNEL_G(2),
    SYS_PRESET_EQ(3),
    MIC_SPK_ACTIVEBITMAP(4),
    USR_DEFINE_MASTER_G(5),
    USR_DEF_G_BAND1(6),
    USR_DEF_G_BAND2(7),
    USR_DEF_G_BAND3(8),
    USR_DEF_G_BAND4(9),
    USR_DEF_G_BAND5(10);

    private final int code;

    b$l(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** The constant with the given code; null when none has it. */
    public static b$l a(int code) {
        for (b$l value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
