package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the analytics SDK's conditional user property: o is the attribute it sets once
 * active (its null value means the property is to be cleared).
 */
public final class zzac {

    public final zzlk o;

    public zzac(zzlk property) {
        this.o = property;
    }
}
