package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's message serializer (the SDK is a vendor push service and cannot
 * run here). The SDK's wire encoding is not part of this build, so no message can be encoded and
 * callers see the "cannot encode" answer, null.
 */
public final class jx {
    private jx() {
    }

    /** The encoded message, or null when it cannot be encoded (always, here). */
    public static byte[] a(jm message) {
        return null;
    }
}
