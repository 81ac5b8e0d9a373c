package com.calvetec.camera2.impl;

import android.media.MediaRecorder;

import com.google.android.gms.internal.measurement.j3_2;

import java.util.Objects;

import kotlinx.coroutines.a0_2;
import kotlinx.coroutines.j0_2;

import scope.AppScope;
import sh.ContextHolder;
import th.DispatcherHolder;

public final class RecordingStarter {

    public final MediaRecorder recorder;

    public final CameraPresenter session;

    public RecordingStarter(MediaRecorder recorder, CameraPresenter session) {
        this.recorder = recorder;
        this.session = session;
    }

    /**
     * Builds a ManagerListener from the recorder and session, then passes it with the scope made
     * from ContextHolder.instance to j3_2.u.
     */
    public final void startRecording() {
        int logLevel = CameraPresenter.logLevel;
        Objects.toString(Thread.currentThread());
        DispatcherHolder dispatcher = j0_2.l;
        AppScope scope = a0_2.l(ContextHolder.instance);
        j3_2.u(scope, null, new ManagerListener(recorder, session, null), 3);
    }
}
