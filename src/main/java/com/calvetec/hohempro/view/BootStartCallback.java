package com.calvetec.hohempro.view;

/**
 * Listener of the start guide layout: onSurfaceReady() once its video surface is ready, onClose()
 * when the user plays on or closes the guide.
 */
public interface BootStartCallback {
    void onSurfaceReady();

    void onClose();
}
