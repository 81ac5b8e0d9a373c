/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.calvetec.camera2.camera;

public interface CameraMarker {
}
