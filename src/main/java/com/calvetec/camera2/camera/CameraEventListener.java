/*
 * Callback that receives an int value and a boolean flag for a camera event.
 */
package com.calvetec.camera2.camera;

public interface CameraEventListener {
    void onEvent(int value, boolean flag);
}
