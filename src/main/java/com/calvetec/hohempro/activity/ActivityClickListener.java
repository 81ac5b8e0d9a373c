package com.calvetec.hohempro.activity;

import android.view.View;

/**
 * Tap on the page of LookAtPDFActivity (kind 1): shows or hides the toolbar, so the page can be
 * read full screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final LookAtPDFActivity activity;
    public final int kind;

    public ActivityClickListener(LookAtPDFActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        View toolBar = activity.toolBar;
        toolBar.setVisibility(toolBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
