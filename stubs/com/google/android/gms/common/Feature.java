package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' Feature: a named API feature with a version, as listed by a
 * client's required features.
 */
public final class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return "Feature{name=" + name + ", version=" + version + "}";
    }
}
