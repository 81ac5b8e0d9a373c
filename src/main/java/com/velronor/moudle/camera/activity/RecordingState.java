package com.velronor.moudle.camera.activity;

/**
 * Process-wide recording state of the camera screen: whether a recording is running (other
 * features are refused meanwhile) and whether a lens change is in progress.
 */
public final class RecordingState {
    private static volatile RecordingState instance;

    public volatile boolean isRecording;
    public volatile boolean lensChanging;

    private RecordingState() {
    }

    public static RecordingState getInstance() {
        if (instance == null) {
            synchronized (RecordingState.class) {
                if (instance == null) {
                    instance = new RecordingState();
                }
            }
        }
        return instance;
    }
}
