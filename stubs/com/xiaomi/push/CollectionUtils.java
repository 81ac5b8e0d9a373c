package com.xiaomi.push;

import java.util.Collection;

/**
 * Stand-in for the Mi Push SDK's collection helper (the SDK is a vendor push service and cannot
 * run here).
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** True when the collection is null or has no element. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
