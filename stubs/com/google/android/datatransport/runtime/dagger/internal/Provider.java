// Stand-in for the transport runtime's Dagger provider type (the runtime is not in the build).
package com.google.android.datatransport.runtime.dagger.internal;

/**
 * Provider of one value of the transport runtime's dependency graph.
 */
public interface Provider<T> {
    T get();
}
