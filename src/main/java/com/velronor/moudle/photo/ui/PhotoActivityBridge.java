/*
 * Lets FolderListAdapter report folder choices back to the PhotoActivity it wraps; the chosen
 * position is ignored, and only the activity's sheet state changes.
 */
package com.velronor.moudle.photo.ui;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.dragselect.FolderPresenter;

public final class PhotoActivityBridge implements FolderPresenter {
    public final PhotoActivity activity;

    public PhotoActivityBridge(PhotoActivity activity) {
        this.activity = activity;
    }

    /** Choosing a folder closes the folder sheet. */
    @Override
    public final void onFolderSelected(int position) {
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
