package com.google.firebase.inject;

/**
 * Stands in for the Firebase SDK's Provider, which is not in this build: hands out a component
 * when asked.
 */
public interface Provider<T> {
    T get();
}
