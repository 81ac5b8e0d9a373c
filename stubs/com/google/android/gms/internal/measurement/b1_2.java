package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

/**
 * Stand-in for the analytics SDK's "internal.platform" script module (Google Analytics for
 * Firebase, whose measurement interpreter is no public library): the one instance the
 * interpreter registers under that name. A script that requires it learns the platform it runs
 * on.
 */
public final class b1_2 implements Callable<String> {
    public static final b1_2 INSTANCE = new b1_2();

    private b1_2() {
    }

    @Override
    public String call() {
        return "android";
    }
}
