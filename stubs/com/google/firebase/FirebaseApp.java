package com.google.firebase;

import android.util.Base64;

/**
 * Stands in for the Firebase SDK's FirebaseApp, which is not in this build: a named app with the
 * application id it was set up with.
 */
public final class FirebaseApp {
    private final String name;
    private final String applicationId;

    public FirebaseApp(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    /** The app's name and application id, each URL-safe Base64 without padding, joined by "+". */
    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(), flags) + "+" + Base64.encodeToString(applicationId.getBytes(), flags);
    }
}
