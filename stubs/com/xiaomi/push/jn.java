package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's registration message (the SDK is a vendor push service and
 * cannot run here): what the app sends to register with the push service. The setters return the
 * message so calls can be chained, as in the SDK.
 */
public final class jn {

    public String id;
    public String appId;
    public String appToken;
    public String packageName;
    public String regSecret;
    public String appVersion;
    public int appVersionCode;
    public String sdkVersion;
    public int sdkVersionCode;
    public RegistrationReason reason;
    /** Extra info the app passed to the registration; null when none. */
    public String extraInfo;
    /** MD5 of the device id with the device model, comma separated; null when not sent. */
    public String deviceInfo;
    /** Device memory in MB; -1 when not sent. */
    public int memory = -1;

    public jn a(String id) {
        this.id = id;
        return this;
    }

    public jn b(String appId) {
        this.appId = appId;
        return this;
    }

    public jn e(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public jn d(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public jn f(String regSecret) {
        this.regSecret = regSecret;
        return this;
    }

    public jn c(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public jn b(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public jn h(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public jn a(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
        return this;
    }

    public jn a(RegistrationReason reason) {
        this.reason = reason;
        return this;
    }

    public jn g(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public jn i(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public jn c(int memory) {
        this.memory = memory;
        return this;
    }
}
