package com.google.firebase.platforminfo;

/**
 * Stands in for the Firebase SDK's GlobalLibraryVersionRegistrar, which is not in this build: the
 * one shared registrar of library versions outside the component container.
 */
public final class GlobalLibraryVersionRegistrar {
    private static volatile GlobalLibraryVersionRegistrar instance;

    private GlobalLibraryVersionRegistrar() {
    }

    /** Built on first use, double-checked under the class lock so there is only one. */
    public static GlobalLibraryVersionRegistrar getInstance() {
        GlobalLibraryVersionRegistrar result = instance;
        if (result == null) {
            synchronized (GlobalLibraryVersionRegistrar.class) {
                result = instance;
                if (result == null) {
                    result = new GlobalLibraryVersionRegistrar();
                    instance = result;
                }
            }
        }
        return result;
    }
}
