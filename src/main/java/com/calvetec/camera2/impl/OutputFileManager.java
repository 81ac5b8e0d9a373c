/*
 * Keeps the presenter it was created with and a mutable output file; each method briefly acquires
 * and releases the monitor of SyncLock.class.
 */
package com.calvetec.camera2.impl;

import app.camera4.SyncLock;

import java.io.File;
import java.util.Objects;

public final class OutputFileManager {

    public final CameraPresenter session;

    public File outputFile;

    public OutputFileManager(CameraPresenter session) {
        this.session = session;
    }

    public static void lockStatic() {
        synchronized (SyncLock.class) {
        }
    }

    public final void logOutputFile() {
        Objects.toString(outputFile);
        synchronized (SyncLock.class) {
        }
    }
}
