package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's command types (the SDK is a vendor push service and cannot run
 * here); a_6 is the type name a command message carries.
 */
public enum ix {
    AwakeAppResponse("awake_app_response"),
    ClientInfoUpdate("client_info_update"),
    PullOfflineMessage("pull");

    public final String a_6;

    ix(String name) {
        this.a_6 = name;
    }
}
