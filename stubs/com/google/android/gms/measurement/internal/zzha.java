package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the analytics SDK's consent types; a store consults its consent settings per type
 * before it keeps identifiers.
 */
public enum zzha {
    ANALYTICS_STORAGE
}
