package com.camera.core.controller;

/**
 * Handed to a camera controller with a photo request; the controller keeps it for the shot.
 */
public interface PhotoCallback {
}
