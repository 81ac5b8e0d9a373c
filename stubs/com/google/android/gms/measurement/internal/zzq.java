package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the analytics SDK's app description that travels with each call to the
 * measurement service: l is the app id (package name), I the analytics app id.
 */
public final class zzq {

    public final String l;
    public final String I;

    public zzq(String appId, String gmpAppId) {
        this.l = appId;
        this.I = gmpAppId;
    }
}
