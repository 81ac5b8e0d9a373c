package app.notify;

import java.util.Timer;

import app.ble.DispatchTask;
import upgrade.UpgradeCallback;

/**
 * Upgrade timer: waits for the gimbal to check a firmware image that has been sent in full. Once
 * started it ticks every second on its own timer (DispatchTask kind 12); while waiting
 * (isPlaying) each tick asks the gimbal again, and every ten ticks a new round starts with fresh
 * seed frames that keep the gimbal in upgrade mode. The upgrade handler that owns it ends the wait
 * with notifySuccess (the upgrade goes on to its next step) or notifyFailure (the upgrade is shut
 * down). player is what the owner passes in; when it is an UpgradeCallback it gets these calls.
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

    /** Starts ticking; a running timer is kept. */
    public synchronized void start() {
        if (timer != null) {
            return;
        }
        count = 0;
        isPlaying = true;
        timer = new Timer();
        timer.schedule(new DispatchTask(this), 0L, TICK_MS);
    }

    /** Starts a new round: the count restarts and fresh seed frames go out. */
    public void startPlayback() {
        count = 0;
        isPlaying = true;
        if (player instanceof UpgradeCallback) {
            ((UpgradeCallback) player).sendSeedFrames();
        }
    }

    /** Ends the current round. */
    public void stopPlayback() {
        isPlaying = false;
    }

    /** Stops ticking for good. */
    public synchronized void stop() {
        isPlaying = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /** Keeps ticking without asking; the next round asks again. */
    public void pause() {
        isPlaying = false;
    }

    /** The gimbal accepted the image. */
    public void notifySuccess() {
        stop();
        if (player instanceof UpgradeCallback) {
            ((UpgradeCallback) player).startUpgrade();
        }
    }

    /** The gimbal rejected the image. */
    public void notifyFailure() {
        stop();
        if (player instanceof UpgradeCallback) {
            ((UpgradeCallback) player).shutdown();
        }
    }
}
