package androidx.activity;

import app.core2.ProxyTask;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Runnable posted on behalf of its target; the kind says which job it runs.
 * Kind 25: the target is the side-sheet ProxyTask (kind 4) that posted this runnable on the next
 * animation frame; it is no longer queued, and a sheet that has not reached the state recorded in
 * value is sent on to it.
 */
public final class SideSheetSettleRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public SideSheetSettleRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 25) {
            ProxyTask tracker = (ProxyTask) target;
            tracker.flag = false;
            SideSheetBehavior behavior = (SideSheetBehavior) tracker.owner;
            if (behavior.getState() != tracker.value) {
                behavior.setState(tracker.value);
            }
        }
    }
}
