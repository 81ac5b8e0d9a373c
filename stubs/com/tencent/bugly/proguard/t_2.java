package com.tencent.bugly.proguard;

import java.io.Serializable;

/**
 * Stand-in for a record of the crash-report SDK (Bugly reports over the network, which cannot run
 * here): one crash kind seen in one process.
 */
public final class t_2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The crash kind. */
    public int a;
    /** The process it happened in. */
    public String b;
    /** When it was first seen, in ms since the epoch. */
    public long c;
    /** The latest detail value reported with it. */
    public int d;
    /** The app version it happened in. */
    public String e;
    /** The app id of the crash report. */
    public String f;
    /** The SDK version that recorded it. */
    public String g;
}
