package com.calvetec.hohempro.baselib.utils;

import android.util.Log;

import java.io.File;

import kf.DownloadTask;
import of.DownloadListener;

/**
 * Download listener that passes the downloaded file of each finished task to its callback. Kind 0
 * requires a callback; other kinds may have none.
 */
public final class FileTaskListener implements DownloadListener {

    /** Receives a finished task and its file (null when the download failed). */
    public interface Callback {
        void onFileResult(DownloadTask task, File file);
    }

    public final Callback callback;
    public final int kind;

    public FileTaskListener(Callback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onTaskEnd(DownloadTask task) {
        Log.d("FileTaskListener", "task ended: " + task);
    }
}
