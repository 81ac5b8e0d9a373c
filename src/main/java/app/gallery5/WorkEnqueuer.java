package app.gallery5;

/**
 * Keeps the device awake around a queued background job: startWork when processing begins,
 * stopWork when it ends, awaitIdle to wait for either to finish on another thread.
 */
public abstract class WorkEnqueuer {

    public abstract void startWork();

    public abstract void stopWork();

    public abstract void awaitIdle();
}
