package com.google.firebase.messaging;

import com.google.firebase.components.ComponentContainer;

/**
 * Stands in for the Firebase SDK's FirebaseMessagingRegistrar, which is not in this build: Firebase messaging cannot
 * run here, so its component factory refuses to build.
 */
public final class FirebaseMessagingRegistrar {
    private FirebaseMessagingRegistrar() {
    }

    public static Object create(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase messaging is not part of this build");
    }
}
