package com.google.android.material.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The drop-down arrow at the end of an exposed drop-down menu field. arrow is the arrow view (its
 * alpha fades), toggledByTouch is set while a touch has just opened or closed the popup so the
 * following click does not toggle it back, toggledAt is when the popup was last toggled.
 */
public final class DropdownMenuToggle {
    public final View arrow;
    public final AutoCompleteTextView field;
    public boolean toggledByTouch;
    public long toggledAt = Long.MAX_VALUE;
    private boolean open;

    public DropdownMenuToggle(View arrow, AutoCompleteTextView field) {
        this.arrow = arrow;
        this.field = field;
    }

    /**
     * Opens the popup when it is closed and closes it when it is open. A toggle within 300 ms of
     * the previous one only clears toggledByTouch, which swallows the click that follows a touch.
     */
    public void togglePopup() {
        long activeFor = System.currentTimeMillis() - toggledAt;
        if (activeFor < 0 || activeFor > 300) {
            toggledByTouch = false;
        }
        if (toggledByTouch) {
            toggledByTouch = false;
            return;
        }
        open = !open;
        arrow.setActivated(open);
        if (open) {
            field.requestFocus();
            field.showDropDown();
        } else {
            field.dismissDropDown();
        }
    }
}
