package com.xiaomi.push.service;

/**
 * Stand-in for the Mi Push SDK's service constants (the SDK is a vendor push service and cannot
 * run here).
 */
public final class bj {
    /** Action of the push service's ping timer broadcast, which the PingReceiver handles. */
    public static final String q = "com.xiaomi.push.PING_TIMER";

    private bj() {
    }
}
