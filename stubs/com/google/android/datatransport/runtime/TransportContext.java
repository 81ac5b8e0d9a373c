package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

/**
 * Stands in for transport-runtime's TransportContext (not in this build): where events go, that is
 * the backend's name, its extras and the upload priority.
 */
public final class TransportContext {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    public Priority getPriority() {
        return priority;
    }
}
