package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;

/**
 * Stands in for the Firebase SDK's TransportRegistrar, which is not in this build: Firebase transport cannot
 * run here, so its component factory refuses to build.
 */
public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    public static Object create(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase transport is not part of this build");
    }
}
