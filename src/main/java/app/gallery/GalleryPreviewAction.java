/*
 * Carries out the preview screen's button actions against a GalleryPreviewActivity. Each instance
 * is bound to one activity and one action type. onButtonAction reads the activity's items,
 * viewPager and infoContainer to act on the page currently shown. Deleting depends on the Android
 * version. Below API 30 it shows the confirmation dialog wired to DeleteConfirmListener and
 * DismissDialogListener. From API 30 on it calls GalleryScanner directly, with no dialog and no
 * change to the item list in this class.
 */
package app.gallery;

import android.os.Build;
import android.util.Log;

import com.google.android.material.internal.AppHelpers;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.bean.GalleryPhotoItem;
import com.velronor.moudle.photo.bean.GalleryVideoItem;
import com.velronor.moudle.photo.ui.GalleryPreviewActivity;

import app.device.CameraSessionCallback;
import app.gallery2.GalleryScanner;

import java.util.Collections;

/**
 * One click handler shared by the preview screen's buttons. actionType 0 closes the screen, 1
 * passes the current item to AppHelpers.shareGalleryItem, 2 toggles the info panel, and any other
 * value deletes the current item.
 */
public final class GalleryPreviewAction implements CameraSessionCallback {
    public final int actionType;
    public final GalleryPreviewActivity activity;

    public GalleryPreviewAction(GalleryPreviewActivity act, int type) {
        this.actionType = type;
        this.activity = act;
    }

    @Override
    public final void onButtonAction() {
        GalleryPreviewActivity galleryPreviewActivity = this.activity;
        // Every case returns on its own, so nothing runs after the switch.
        switch (this.actionType) {
            case 0:
                int i = GalleryPreviewActivity.MAX_INDEX;
                galleryPreviewActivity.finish();
                return;
            case 1:
                // Sharing is skipped when the list is null or empty, or when the pager position
                // falls outside it. For example, position 5 with 5 items is rejected by the bounds
                // check.
                if (galleryPreviewActivity.items != null && !galleryPreviewActivity.items.isEmpty()) {
                    int curIndex = galleryPreviewActivity.viewPager.getCurrentItem();
                    if (curIndex < 0 || curIndex >= galleryPreviewActivity.items.size()) {
                        return;
                    }
                    GalleryItem galleryItem = (GalleryItem) galleryPreviewActivity.items.get(curIndex);
                    if (galleryItem instanceof GalleryPhotoItem) {
                        AppHelpers.shareGalleryItem(galleryPreviewActivity, "image/*", galleryItem);
                        return;
                    } else if (galleryItem instanceof GalleryVideoItem) {
                        AppHelpers.shareGalleryItem(galleryPreviewActivity, "video/*", galleryItem);
                        return;
                    } else {
                        return;
                    }
                } else {
                    Log.w("GalleryPreviewActivity", "onTopRightImage: empty item list!");
                    return;
                }
            case 2:
                if (galleryPreviewActivity.infoContainer != null) {
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE. A visible panel is hidden,
                    // and a panel in any other state is refilled and shown.
                    if (galleryPreviewActivity.infoContainer.getVisibility() == 0) {
                        galleryPreviewActivity.infoContainer.setVisibility(8);
                        return;
                    } else {
                        galleryPreviewActivity.viewPager.getCurrentItem();
                        // The panel only gets the current item's details when the position lies
                        // inside a non-empty list. It is made visible either way, without fresh
                        // content when the check fails.
                        if (galleryPreviewActivity.items != null && !galleryPreviewActivity.items.isEmpty()
                                && galleryPreviewActivity.viewPager.getCurrentItem() < galleryPreviewActivity.items.size()) {
                            galleryPreviewActivity.showItemInfo((GalleryItem) galleryPreviewActivity.items.get(galleryPreviewActivity.viewPager.getCurrentItem()));
                        }
                        galleryPreviewActivity.infoContainer.setVisibility(0);
                        return;
                    }
                }
                return;
            default:
                if (galleryPreviewActivity.items != null && !galleryPreviewActivity.items.isEmpty()) {
                    int index = galleryPreviewActivity.viewPager.getCurrentItem();
                    // The index is captured now and handed to DeleteConfirmListener, which later
                    // removes that same position from the activity's list.
                    if (index < galleryPreviewActivity.items.size()) {
                        GalleryItem item = (GalleryItem) galleryPreviewActivity.items.get(index);
                        // Below API 30 the user confirms in a dialog first. From API 30 the
                        // removal runs straight away, and a failure is only printed.
                        if (Build.VERSION.SDK_INT < 30) {
                            DeleteConfirmDialog.createDeleteDialog(galleryPreviewActivity, Collections.singletonList(item)).setPositiveButton(R.string.ok, new DeleteConfirmListener(galleryPreviewActivity, item, index)).setNegativeButton(R.string.cancel, new DismissDialogListener()).show();
                        } else {
                            try {
                                GalleryScanner.removeGalleryItems(galleryPreviewActivity, Collections.singletonList(item));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The info panel is hidden as soon as deletion starts. On older versions
                        // that happens before the dialog is answered, because show() returns
                        // immediately.
                        galleryPreviewActivity.hideInfoPanel();
                        return;
                    }
                    return;
                }
                // A null or empty list only logs a warning, and no dialog or removal happens.
                Log.w("GalleryPreviewActivity", "onBottomRightImageClick: empty item list!");
                return;
        }
    }
}
