package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's server environment setting (the SDK is a vendor push service
 * and cannot run here). Registration compares it with the environment stored at the last
 * registration and registers afresh when they differ. Only the production environment exists
 * here.
 */
public final class PushEnvironment {
    /** The SDK's production push environment. */
    private static final int PRODUCTION = 1;

    private PushEnvironment() {
    }

    public static int a() {
        return PRODUCTION;
    }
}
