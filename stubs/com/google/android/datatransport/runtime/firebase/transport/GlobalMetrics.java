package com.google.android.datatransport.runtime.firebase.transport;

/**
 * Stands in for transport-runtime's GlobalMetrics (not in this build): the metrics not tied to one
 * log source, that is the storage metrics.
 */
public final class GlobalMetrics {
    public final StorageMetrics storageMetrics;

    public GlobalMetrics(StorageMetrics storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
