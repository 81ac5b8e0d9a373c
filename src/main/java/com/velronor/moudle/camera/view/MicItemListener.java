package com.velronor.moudle.camera.view;

/**
 * Type of a mic item view's listener. The implementation is the mic view's shared callback
 * holder, which the level list casts back to reach the mic view, so the type itself declares
 * nothing.
 */
public interface MicItemListener {
}
