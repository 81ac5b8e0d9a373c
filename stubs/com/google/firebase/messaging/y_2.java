// Stand-in for part of Firebase Cloud Messaging (firebase-messaging, not in the build; its service cannot run here).
package com.google.firebase.messaging;

/**
 * One queued topic operation, kept in the store as its two parts joined by "!".
 */
public final class y_2 {

    // The stored form, "first!second"
    public final String o;

    public y_2(String first, String second) {
        this.o = first + "!" + second;
    }
}
