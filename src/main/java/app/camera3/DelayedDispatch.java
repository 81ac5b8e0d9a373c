/*
 * Runnable that calls startMove on the owning MotionSequencer with the stored step and interval,
 * with movingUp fixed to true, so an upward move can be posted for later.
 */
package app.camera3;

public final class DelayedDispatch implements Runnable {
    public final MotionSequencer owner;
    public final boolean start = true;
    public final int step;
    public final int interval;

    public DelayedDispatch(MotionSequencer owner, int step, int interval) {
        this.owner = owner;
        this.step = step;
        this.interval = interval;
    }

    @Override
    public final void run() {
        owner.startMove(step, interval, start);
    }
}
