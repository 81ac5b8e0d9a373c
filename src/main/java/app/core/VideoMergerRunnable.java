/*
 * Runs one of two tasks for a MergerPlaybackPlayer. Mode 0 processes queued frames, or calls the
 * reset callback when the queue is empty, then clears processing. Any other mode marks a reset,
 * sets processing, clears pending handler work and posts a mode-0 task. Both tasks first pass
 * through the SyncLock class monitor.
 */
package app.core;

import android.os.Handler;

import app.camera4.SyncLock;
import merger.MergerPlaybackCallback;

public final class VideoMergerRunnable implements Runnable {

    public final int mode;

    public final MergerPlaybackPlayer merger;

    public VideoMergerRunnable(MergerPlaybackPlayer merger, int mode) {
        this.mode = mode;
        this.merger = merger;
    }

    /**
     * Every branch ends with processing false, even when processQueue throws, since the exception
     * is caught and printed.
     */
    private void flushQueue() {
        MergerPlaybackPlayer merger = this.merger;

        // Waits until no other thread holds the lock
        synchronized (SyncLock.class) {
        }
        // A stop short-circuits: queued frames are left unprocessed and no callback fires.
        if (merger.stopped) {

            merger.processing = false;
        } else if (merger.frameQueue.size() > 0) {

            try {
                merger.processQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            merger.processing = false;
        } else {

            MergerPlaybackCallback callback = merger.resetCallback;
            if (callback != null) {
                callback.onReset();
            }
            merger.processing = false;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                flushQueue();
                break;
            default:
                MergerPlaybackPlayer merger = this.merger;

                merger.pending = false;
                // Waits until no other thread holds the lock
                synchronized (SyncLock.class) {
                }
                merger.resetting = true;
                merger.stopped = false;
                merger.lastTimestamp = 0L;

                merger.flushRequested = true;

                merger.processing = true;

                merger.outputSurface = null;

                Handler __handler = merger.handler;
                // Removing all callbacks and messages before posting drops earlier queued tasks,
                // so the single posted flush follows this reset.
                __handler.removeCallbacksAndMessages(null);
                __handler.post(new VideoMergerRunnable(merger, 0));
                break;
        }
    }
}
