/*
 * Shows a fixed text as a toast in the activity's current screen when a click lands within 1.5
 * seconds of the last recorded click time.
 */
package com.calvetec.hohempro.activity;

import android.view.View;

import com.calvetec.hohempro.baselib.utils.SimpleToastHelper;

public final class DoubleTapCopyListener implements View.OnClickListener {
    public final UnLogoActivity activity;
    public final String text;
    public long lastClickTime;

    public DoubleTapCopyListener(UnLogoActivity activity, String str) {
        this.activity = activity;
        this.text = str;
        // Timing starts at creation, so a first click within 1.5 s of building the listener
        // already shows the toast.
        this.lastClickTime = System.currentTimeMillis();
    }

    @Override
    public final void onClick(View view) {
        // A second click within 1.5 s triggers the action.
        if (System.currentTimeMillis() - this.lastClickTime < 1500) {
            SimpleToastHelper.getInstance().showText(this.activity.currentActivity, this.text);
        } else {
            // Only a slow click resets the time and a toast does not, so quick clicks after a
            // toast keep showing it until 1.5 s have passed since the stored time.
            this.lastClickTime = System.currentTimeMillis();
        }
    }
}
