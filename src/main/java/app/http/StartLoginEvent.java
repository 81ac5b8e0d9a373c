package app.http;

/**
 * Posted on the EventBus when the server reports the login token expired and it cannot be
 * refreshed; the home screen answers it by opening the login screen.
 */
public final class StartLoginEvent {
}
