package com.calvetec.hohempro.view;

/**
 * Listener of the boot video layout: onSurfaceReady() once its video surface is ready, onClose()
 * when the user closes it.
 */
public interface BootVideoCallback {
    void onSurfaceReady();

    void onClose();
}
