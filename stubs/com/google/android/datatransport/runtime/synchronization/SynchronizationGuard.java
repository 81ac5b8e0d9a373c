package com.google.android.datatransport.runtime.synchronization;

/**
 * Stands in for transport-runtime's SynchronizationGuard (not in this build): runs a critical
 * section while holding the store's lock and returns its result.
 */
public interface SynchronizationGuard {

    /** Work run under the guard. */
    interface CriticalSection<T> {
        T execute();
    }

    <T> T runCriticalSection(CriticalSection<T> criticalSection);
}
