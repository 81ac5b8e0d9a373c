package com.solvifen.swiss.provide.domain;

/**
 * Stand-in for the wireless-mic audio SDK's connection state object. The app only passes it on
 * (app.connection.ConnectionHandler.getState) and reads none of its members; the SDK that fills
 * it cannot run here.
 */
public final class ConnectionState {
}
