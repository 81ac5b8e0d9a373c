package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Stands in for the Firebase SDK's ComponentContainer, which is not in this build: the view of
 * registered components that a component factory builds its object from.
 */
public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> T get(Qualified<T> type);

    <T> Set<T> setOf(Class<T> type);

    <T> Provider<T> getProvider(Class<T> type);
}
