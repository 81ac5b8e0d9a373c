package com.google.android.material.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The drop-down arrow at the end of an exposed drop-down menu field. a is the arrow view (its
 * alpha fades), j is set while a touch has just opened or closed the popup so the following click
 * does not toggle it back, m is when the popup was last toggled.
 */
public final class f_2 {
    public final View a;
    public final AutoCompleteTextView field;
    public boolean j;
    public long m = Long.MAX_VALUE;
    private boolean open;

    public f_2(View arrow, AutoCompleteTextView field) {
        this.a = arrow;
        this.field = field;
    }

    /**
     * Opens the popup when it is closed and closes it when it is open. A toggle within 300 ms of
     * the previous one only clears j, which swallows the click that follows a touch.
     */
    public void t() {
        long activeFor = System.currentTimeMillis() - m;
        if (activeFor < 0 || activeFor > 300) {
            j = false;
        }
        if (j) {
            j = false;
            return;
        }
        open = !open;
        a.setActivated(open);
        if (open) {
            field.requestFocus();
            field.showDropDown();
        } else {
            field.dismissDropDown();
        }
    }
}
