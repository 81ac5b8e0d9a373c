// Stand-in for part of Firebase Cloud Messaging (firebase-messaging, not in the build; its service cannot run here).
package com.google.firebase.messaging;

/**
 * One queued topic operation, kept in the store as its two parts joined by "!".
 */
public final class TopicOperation {

    public final String serialized;

    public TopicOperation(String first, String second) {
        this.serialized = first + "!" + second;
    }
}
