package androidx.core.view;

import android.view.View;

/**
 * Delayed task on a view. Kind 3, the only one built (CameraBottomView's pause/resume button),
 * makes the view clickable again once the delay after a tap has passed.
 */
public final class ReenableClickTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReenableClickTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((View) target).setClickable(true);
    }
}
