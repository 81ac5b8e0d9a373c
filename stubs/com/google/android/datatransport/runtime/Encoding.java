package com.google.android.datatransport.runtime;

/**
 * Stands in for transport-api's Encoding (not in this build): the name of a payload's encoding,
 * for example "proto".
 */
public final class Encoding {
    private final String name;

    private Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    public String getName() {
        return name;
    }
}
