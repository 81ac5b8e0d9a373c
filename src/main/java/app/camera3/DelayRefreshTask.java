/*
 * Deferred step for TrackController, run on its handler: action 0 resets tracking through
 * resetTrack, and any other action posts code 400 at 1500 ms and again at 3000 ms.
 */
package app.camera3;

public final class DelayRefreshTask implements Runnable {
    public final int action;
    public final TrackController owner;

    public DelayRefreshTask(TrackController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int step = action;
        TrackController track = owner;

        switch (step) {
            case 0:
                track.resetTrack();
                break;
            default:
                track.handler.sendMessageDelayed(track.handler.obtainMessage(400), 1500);
                track.handler.sendMessageDelayed(track.handler.obtainMessage(400), 3000);
                break;
        }
    }
}
