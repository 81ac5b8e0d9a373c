package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the analytics SDK's user attribute: name I and its value (null clears it).
 */
public final class zzlk {

    public final String I;
    private final Object value;

    public zzlk(String name, Object value) {
        this.I = name;
        this.value = value;
    }

    /** The value; null means the attribute is to be removed. */
    public Object v0() {
        return value;
    }
}
