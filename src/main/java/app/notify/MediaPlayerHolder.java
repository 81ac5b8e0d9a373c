package app.notify;

import java.util.Timer;

import app.ble.DispatchTask;

/**
 * Waits for the gimbal to check a firmware image that has been sent in full. Once started it
 * ticks every second on its own timer (DispatchTask kind 12): while waiting (isPlaying) each tick
 * asks the gimbal again, and after ten ticks the wait starts over. The upgrade handler that owns
 * it ends the wait with notifySuccess when the gimbal accepts the image, or pauses the asking with
 * notifyFailure until the next round. player is the upgrade callback the owner passes in and
 * reaches again through this holder.
 */
public final class MediaPlayerHolder {

    /** Milliseconds between two ticks. */
    private static final long TICK_MS = 1000L;

    public final Object player;

    /** Ticks since the current round started. */
    public volatile int count;

    /** Whether the ticks ask the gimbal; cleared by pause until the next round. */
    public volatile boolean isPlaying;

    /** Where a prepared player resumes, in milliseconds (VideoPreparedListener); 0 starts over. */
    public int seekPosition;

    private Timer timer;

    public MediaPlayerHolder(Object player) {
        this.player = player;
    }

    public void start() {
        startPlayback();
    }

    /** Starts a round: the count restarts and the ticks ask the gimbal again. */
    public synchronized void startPlayback() {
        stopPlayback();
        count = 0;
        isPlaying = true;
        timer = new Timer();
        timer.schedule(new DispatchTask(this), 0L, TICK_MS);
    }

    /** Ends the ticking. */
    public synchronized void stopPlayback() {
        isPlaying = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void stop() {
        stopPlayback();
    }

    /** Keeps ticking without asking; the next round asks again. */
    public void pause() {
        isPlaying = false;
    }

    /** The gimbal accepted the image: the wait is over. */
    public void notifySuccess() {
        stop();
    }

    /** The gimbal rejected the check: stop asking until the next round. */
    public void notifyFailure() {
        pause();
    }
}
