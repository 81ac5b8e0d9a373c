package androidx.profileinstaller;

import moment.MomentViewListener;

/**
 * Runnable the camera screen posts to its UI handler, chosen by kind. Kind 5: a tap on the pattern
 * view in plain video or photo mode brings the status bar up for a short while.
 */
public final class ShowStatusLayoutTask implements Runnable {
    private final Object owner;
    private final int kind;

    public ShowStatusLayoutTask(Object owner, int type, Object activity, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((MomentViewListener) owner).showStatusLayoutShort();
        }
    }
}
