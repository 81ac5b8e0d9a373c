package com.calvetec.hohempro.activity;

import android.view.View;

/**
 * Holds the click listener a shared click dispatcher forwards to; with none set, clicks are
 * dropped.
 */
public final class ClickDelegate {
    public View.OnClickListener clickListener;

    public ClickDelegate(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
