package com.velronor.moudle.camera.view;

/**
 * Listener of the resolution/fps selection panel (ResolutionSelectionView.setSelectionCallback).
 * It declares no methods; the panel takes it and keeps no reference.
 */
public interface SelectionCallback {
}
