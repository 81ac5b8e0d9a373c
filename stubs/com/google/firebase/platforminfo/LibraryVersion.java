package com.google.firebase.platforminfo;

/**
 * Stands in for the Firebase SDK's LibraryVersion, which is not in this build: one library's name
 * and version as registered for the user agent.
 */
public abstract class LibraryVersion {
}
