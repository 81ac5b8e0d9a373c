package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's online-config keys (the SDK is a vendor push service and cannot
 * run here): each constant names one value the push server can set, looked up by its key a().
 */
public enum is {
    AwakeAppPingSwitch(1),
    AwakeAppPingFrequency(2),
    SyncInfoFrequency(3),
    OcVersionCheckFrequency(4);

    private final int key;

    is(int key) {
        this.key = key;
    }

    /** The config key. */
    public int a() {
        return key;
    }
}
