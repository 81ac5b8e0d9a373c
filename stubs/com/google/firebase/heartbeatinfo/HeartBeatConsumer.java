package com.google.firebase.heartbeatinfo;

/**
 * Stands in for the Firebase SDK's HeartBeatConsumer, which is not in this build: marks a library
 * that wants heartbeats sent.
 */
public interface HeartBeatConsumer {
}
