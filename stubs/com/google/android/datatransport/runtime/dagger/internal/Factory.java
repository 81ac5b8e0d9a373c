package com.google.android.datatransport.runtime.dagger.internal;

/**
 * Stand-in for the transport runtime's Dagger factory type (the runtime itself is not part of
 * this build): provides one value.
 */
public interface Factory<T> {
    T get();
}
