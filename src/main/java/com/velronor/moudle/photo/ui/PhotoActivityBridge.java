package com.velronor.moudle.photo.ui;

import app.dragselect.FolderPresenter;

/**
 * Lets the folder list adapter reach PhotoActivity as its presenter.
 */
public final class PhotoActivityBridge implements FolderPresenter {
    public final PhotoActivity activity;

    public PhotoActivityBridge(PhotoActivity activity) {
        this.activity = activity;
    }
}
