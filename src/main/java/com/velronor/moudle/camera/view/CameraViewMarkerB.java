/*
 * Empty marker interface; implementing it adds no members or behaviour.
 */
package com.velronor.moudle.camera.view;

public interface CameraViewMarkerB {
}
