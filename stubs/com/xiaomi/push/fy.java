package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's client command names (the SDK is a vendor push service and cannot
 * run here); a_6 is the name a command message carries.
 */
public enum fy {
    COMMAND_REGISTER("register");

    public final String a_6;

    fy(String name) {
        this.a_6 = name;
    }
}
