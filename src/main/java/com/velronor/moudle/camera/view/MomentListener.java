package com.velronor.moudle.camera.view;

/**
 * Start and stop hooks for a moment capture; an implementer may leave either empty.
 */
public interface MomentListener {
    void onStart();

    /** Also told when a demo tile's video surface is ready; the demo tiles' own listeners leave it empty. */
    default void onStop() {
    }
}
