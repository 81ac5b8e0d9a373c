package app.camera.core.controller;

/**
 * Listener a camera device controller accepts for its camera events.
 */
public interface EventCallback {
}
