package com.calvetec.hohempro.baselib.utils;

import java.io.File;

import listener.ErrorListener;
import progress.DownloadProgress;

/**
 * Relays each DownloadProgress unchanged to the FileCallback given at construction. The mode is final, so
 * one listener always takes the same branch.
 */
public final class ModeForwardingListener extends ErrorListener {
    public final FileCallback target;
    public final int mode;

    public ModeForwardingListener(FileCallback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onError(DownloadProgress errorData) {
        int currentMode = this.mode;
        FileCallback callback = this.target;
        // Mode 0 always forwards; other modes tolerate a missing callback.
        switch (currentMode) {
            case 0:
                callback.onError(errorData);
                return;
            default:
                if (callback != null) {
                    callback.onError(errorData);
                    return;
                }
                return;
        }
    }

    /** The finished file goes to the callback the same way as an error. */
    @Override
    public final void onFinish(File file, DownloadProgress progress) {
        if (this.mode == 0 || this.target != null) {
            this.target.onFileReady(progress, file);
        }
    }
}
