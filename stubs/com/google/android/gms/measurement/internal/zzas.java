package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * Stand-in for the analytics SDK's event parameters: l is the Bundle they were built from.
 */
public final class zzas {

    public final Bundle l;

    public zzas(Bundle params) {
        this.l = params;
    }

    /** A copy of the parameters, so the caller may change it freely. */
    public Bundle v0() {
        return new Bundle(l);
    }

    @Override
    public String toString() {
        return l.toString();
    }
}
