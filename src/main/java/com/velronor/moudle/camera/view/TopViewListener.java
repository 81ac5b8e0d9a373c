package com.velronor.moudle.camera.view;

/**
 * Listener of the camera's top bar (CameraParentTopView.setListener). It declares no methods; the
 * bar takes it and keeps no reference.
 */
public interface TopViewListener {
}
