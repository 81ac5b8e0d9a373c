package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the analytics SDK's event: name l, parameters I, origin o ("app", "auto", ...)
 * and time a in ms.
 */
public final class zzau {

    public final String l;
    public final zzas I;
    public final String o;
    public final long a;

    public zzau(String name, zzas params, String origin, long timestamp) {
        this.l = name;
        this.I = params;
        this.o = origin;
        this.a = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + o + ",name=" + l + ",params=" + I;
    }
}
