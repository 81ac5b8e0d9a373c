package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

/**
 * Stand-in for the analytics SDK's "internal.platform" script module (Google Analytics for
 * Firebase, whose measurement interpreter is no public library): the one instance the
 * interpreter registers under that name. A script that requires it learns the platform it runs
 * on.
 */
public final class PlatformModule implements Callable<String> {
    public static final PlatformModule INSTANCE = new PlatformModule();

    private PlatformModule() {
    }

    @Override
    public String call() {
        return "android";
    }
}
