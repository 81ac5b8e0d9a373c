package androidx.activity;

import anet.channel.util.ALog;

import app.camera3.TimerRecordController;
import app.core2.ProxyTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quadanor.FFmpegStatusListener;
import com.quadanor.FFmpegV1;

/**
 * Runnable posted on behalf of its target; the kind says which job it runs.
 * Kind 15: the target is a cookie just stored from a Set-Cookie header; its name is noted in the
 * network log (the value is not logged).
 * Kind 17: the target is the FFmpegV1 whose command runs; while it runs, the current progress is
 * reported to its status listener every 500 ms.
 * Kind 24: the target is the bottom-sheet ProxyTask (kind 3) that posted this runnable on the next
 * animation frame; it is no longer queued, and a sheet that has not reached the state recorded in
 * value is sent on to it.
 * Kind 26: the target is the TimerRecordController whose timer stopped; the gimbal preview it
 * stopped is started again.
 */
public final class SharedRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public SharedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                String cookie = String.valueOf(target);
                int end = cookie.indexOf('=');
                ALog.i("anet.CookieManager", "cookie set", null, "name", end < 0 ? cookie : cookie.substring(0, end));
                break;
            }
            case 17: {
                FFmpegV1 ffmpeg = (FFmpegV1) target;
                // startProgressChecker cleared the flag to stop an earlier checker; this one runs
                // until stopProgressChecker clears it again.
                FFmpegV1.resetRunFlag(ffmpeg);
                while (FFmpegV1.isRunning(ffmpeg)) {
                    FFmpegStatusListener listener = FFmpegV1.getStatusUpdate(ffmpeg);
                    if (listener != null) {
                        listener.onProgress(FFmpegV1.getProgressArray(ffmpeg)[0]);
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                break;
            }
            case 24: {
                ProxyTask tracker = (ProxyTask) target;
                tracker.flag = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) tracker.owner;
                if (behavior.getState() != tracker.value) {
                    behavior.setState(tracker.value);
                }
                break;
            }
            case 26:
                ((TimerRecordController) target).gimbalCommander.startPreview();
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
