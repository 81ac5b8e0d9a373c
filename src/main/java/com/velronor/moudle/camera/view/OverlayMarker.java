/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.velronor.moudle.camera.view;

public interface OverlayMarker {
}
