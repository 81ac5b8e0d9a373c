package com.google.firebase.platforminfo;

import java.util.Set;

/**
 * Stands in for the Firebase SDK's DefaultUserAgentPublisher, which is not in this build: the
 * library versions the user agent would be built from.
 */
public final class DefaultUserAgentPublisher {
    private final Set<LibraryVersion> libraryVersions;
    private final GlobalLibraryVersionRegistrar registrar;

    public DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
        this.libraryVersions = libraryVersions;
        this.registrar = registrar;
    }
}
