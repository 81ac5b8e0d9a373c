package com.solvifen.swiss.sdk.a.c;

/**
 * Stand-in for the wireless-mic audio SDK's parameters of the SPK_PARAM group. The SDK's own codes
 * are not in the app, so each constant's code is its position here.
 */
public enum b$o {
    SPK_VOLUME_BOTH_CHANNEL(0),
    SPK_VOLUME_LEFT_CHANNEL(1),
    SPK_VOLUME_RIGHT_CHANNEL(2),
    SYS_PRESET_EQ(3),
    USER_DEFINE_MASTER_G(4),
    USER_DEF_G_BAND1(5),
    USER_DEF_G_BAND2(6),
    USER_DEF_G_BAND3(7),
    USER_DEF_G_BAND4(8),
    USER_DEF_G_BAND5(9);

    private final int code;

    b$o(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** The constant with the given code; null when none has it. */
    public static b$o a(int code) {
        for (b$o value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
