package com.google.android.datatransport.runtime.dagger.internal;

/**
 * Provider of one value of the transport runtime's dependency graph.
 */
public interface I_2<T> {
    T get();
}
