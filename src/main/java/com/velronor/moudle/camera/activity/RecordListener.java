package com.velronor.moudle.camera.activity;

/**
 * Recording events reported to the camera screen while a video is captured: stop, interruption,
 * the saved file and changes of the recording state.
 */
public interface RecordListener {
    void onRecordStopped();

    void onCaptureStopped();

    void setRecordingInterrupt();

    void onRecordingStateChanged(boolean visible);

    void onVideoSaved(String videoPath);
}
