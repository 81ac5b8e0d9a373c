package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Stands in for the Firebase SDK's Lazy, which is not in this build: builds its value on the first
 * get() and hands out that one value afterwards.
 */
public final class Lazy<T> implements Provider<T> {
    private volatile Provider<T> provider;
    private volatile T instance;

    public Lazy(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
