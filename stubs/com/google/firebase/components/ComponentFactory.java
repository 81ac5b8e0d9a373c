package com.google.firebase.components;

/**
 * Stands in for the Firebase SDK's ComponentFactory, which is not in this build: builds one
 * component from the container.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
