package com.velronor.moudle.camera.view;

/**
 * Start and stop hooks for a moment capture; an implementer may leave either empty.
 */
public interface MomentListener {
    void onStart();

    void onStop();
}
