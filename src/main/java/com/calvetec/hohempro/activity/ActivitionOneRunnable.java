/*
 * Runnable that does one of two jobs, chosen by mode. Mode 0 starts the shared TaskQueue if it is
 * not yet running, then posts a mode 1 copy of itself to the activity's UI thread. Any other mode
 * enables the activity's panel layout.
 */
package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

public final class ActivitionOneRunnable implements Runnable {
    public final int mode;
    public final ActivitionOneActivity activity;

    public ActivitionOneRunnable(ActivitionOneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ActivitionOneActivity activitionActivity = activity;
                int initialState = ActivitionOneActivity.INITIAL_STATE;
                activitionActivity.getClass();
                TaskQueue queue = TaskQueue.getInstance();
                // The started flag stops a second start. It is set only after start returns, so a
                // start that throws leaves the flag false and the mode 1 post is not reached.
                if (!queue.started) {
                    queue.start();
                    queue.started = true;
                }
                activitionActivity.runOnUiThread(new ActivitionOneRunnable(activitionActivity, 1));
                break;
            }
            default:
                activity.panelLayout.setEnabled(true);
                break;
        }
    }
}
