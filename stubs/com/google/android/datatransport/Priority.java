package com.google.android.datatransport;

/**
 * Stands in for transport-api's Priority (not in this build): how urgently events of a transport
 * context are uploaded.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
