package com.google.firebase.components;

import java.lang.annotation.Annotation;

/**
 * Stands in for the Firebase SDK's Qualified, which is not in this build: a component type
 * together with the qualifier annotation it is registered under (e.g. a background Executor).
 */
public final class Qualified<T> {
    private final Class<? extends Annotation> qualifier;
    private final Class<T> type;

    public Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Qualified)) {
            return false;
        }
        Qualified<?> other = (Qualified<?>) o;
        return type.equals(other.type) && qualifier.equals(other.qualifier);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 1000003 ^ qualifier.hashCode();
    }
}
