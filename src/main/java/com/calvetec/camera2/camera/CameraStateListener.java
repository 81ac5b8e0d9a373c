/*
 * Callbacks for camera open, close and error, and for preview start and stop.
 */
package com.calvetec.camera2.camera;

public interface CameraStateListener {
    void onClose();

    void onError();

    void onOpen();

    void onPreviewStart();

    void onPreviewStop();
}
