package com.google.android.datatransport.runtime.firebase.transport;

/**
 * Stands in for transport-runtime's StorageMetrics (not in this build): the event database's size
 * and its limit, in bytes.
 */
public final class StorageMetrics {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
