package app.recording;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One of the recording bridge's two worker tasks (kind 0 encode, kind 1 decode), each started on a
 * new thread when a recording starts. It runs the jobs queued on the bridge's queue until the
 * bridge stops running.
 */
public final class PipelineTask implements Runnable {
    public final AudioBridge bridge;
    public final int kind;

    public PipelineTask(AudioBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The queue is checked every 100 ms, so a stopped recording ends the task within that time.
        while (bridge.running) {
            LinkedBlockingQueue queue = bridge.queue;
            if (queue == null) {
                return;
            }
            Object job;
            try {
                job = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.w("PipelineTask", "task " + kind + " interrupted");
                return;
            }
            if (job instanceof Runnable) {
                ((Runnable) job).run();
            }
        }
    }
}
