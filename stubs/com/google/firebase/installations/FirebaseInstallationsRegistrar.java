package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

/**
 * Stands in for the Firebase SDK's FirebaseInstallationsRegistrar, which is not in this build: Firebase installations cannot
 * run here, so its component factory refuses to build.
 */
public final class FirebaseInstallationsRegistrar {
    private FirebaseInstallationsRegistrar() {
    }

    public static Object create(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase installations is not part of this build");
    }
}
