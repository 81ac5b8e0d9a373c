/*
 * Reads PhotoActivity's current view type and asks the activity to move one level, always passing
 * 0 as the second argument.
 */
package com.velronor.moudle.photo.ui;

import app.dragselect.ScaleListener;

/**
 * Switches the photo view type between year, month and day on a scale gesture.
 */
public final class PhotoViewTypeListener implements ScaleListener {

    public final PhotoActivity activity;

    public PhotoViewTypeListener(PhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScaleChanged(float scale) {
        // A scale above 1 moves one level finer (YEAR to MONTH to DAY) and a scale below 1 one
        // level coarser. A scale of exactly 1, zooming into DAY or zooming out of YEAR changes
        // nothing, so one event never skips a level.
        switch (activity.photoState.viewType) {
            case MONTH:
                if (scale > 1) {
                    activity.switchViewType(PhotoActivity.ViewType.DAY, 0);
                } else if (scale < 1) {
                    activity.switchViewType(PhotoActivity.ViewType.YEAR, 0);
                }
                break;
            case YEAR:
                if (scale > 1) {
                    activity.switchViewType(PhotoActivity.ViewType.MONTH, 0);
                }
                break;
            case DAY:
                if (scale < 1) {
                    activity.switchViewType(PhotoActivity.ViewType.MONTH, 0);
                }
                break;
        }
    }
}
