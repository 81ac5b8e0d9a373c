package com.calvetec.camera2.impl;

import android.media.MediaRecorder;

import java.util.Objects;

public final class RecordingStarter {

    public final MediaRecorder recorder;

    public final CameraPresenter session;

    public RecordingStarter(MediaRecorder recorder, CameraPresenter session) {
        this.recorder = recorder;
        this.session = session;
    }

    /**
     * Starts the prepared recorder on the presenter's camera thread (StartRecordingLambda), once
     * the capture session records into its surface.
     */
    public final void startRecording() {
        int logLevel = CameraPresenter.logLevel;
        Objects.toString(Thread.currentThread());
        session.cameraHandler.post(() -> new StartRecordingLambda(recorder, session).invoke());
    }
}
