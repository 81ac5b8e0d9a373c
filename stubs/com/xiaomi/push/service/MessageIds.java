package com.xiaomi.push.service;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Mi Push SDK's message id source (the SDK is a vendor push service and cannot
 * run here): ids are a short random prefix of this process plus a running number.
 */
public final class MessageIds {
    private static final String PREFIX = Long.toString(System.nanoTime() & 0xfffffL, 36) + "-";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private MessageIds() {
    }

    /** A new id for a command message. */
    public static String a() {
        return PREFIX + COUNTER.incrementAndGet();
    }

    /** A new id for a registration message. */
    public static String b() {
        return PREFIX + "r" + COUNTER.incrementAndGet();
    }
}
