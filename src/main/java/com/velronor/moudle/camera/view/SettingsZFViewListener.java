package com.velronor.moudle.camera.view;

/**
 * Listener of the zoom/focus bar (ZoomFocusLayout.setSettingsZFViewListener). It declares no
 * methods; the bar takes it and keeps no reference.
 */
public interface SettingsZFViewListener {
}
