package com.quadanor;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Stand-in for the native FFmpeg library's asynchronous execute task (the library is not in the
 * build): it runs one command off the main thread and hands its return code to the callback on
 * the main thread. Without the library the command cannot run, so the return code is always
 * RETURN_CODE_UNAVAILABLE (non-zero, a failure).
 */
public final class ZoomStateCallback extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "FFmpegExecute";
    public static final int RETURN_CODE_UNAVAILABLE = 1;

    private final long executionId;
    private final String command;
    private final FFmpegCallback callback;

    public ZoomStateCallback(long executionId, String command, FFmpegCallback callback) {
        this.executionId = executionId;
        this.command = command;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        Log.w(TAG, "FFmpeg library not in the build, run " + executionId + " not started: " + command);
        return RETURN_CODE_UNAVAILABLE;
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        if (callback != null) {
            callback.apply(executionId, returnCode);
        }
    }
}
