/*
 * Runnable that clears every pending callback and message on the owning session's messenger
 * handler; every action value takes the same path, so action never changes the result.
 */
package app.camera2;

public final class HandlerClearTask implements Runnable {

    public final int action;
    public final OtaSession owner;

    public HandlerClearTask(OtaSession session, int action) {
        this.action = action;
        owner = session;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                owner.messenger.removeCallbacksAndMessages(null);
                break;
            default:
                owner.messenger.removeCallbacksAndMessages(null);
                break;
        }
    }
}
