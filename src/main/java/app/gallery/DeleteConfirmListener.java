/*
 * Handles the positive button of the single-item delete confirmation. It removes the item through
 * GalleryScanner. If the item's file is then absent on disk, it tells the preview activity's
 * adapter about the removed position and drops that entry from the activity's item list. Any
 * exception leaves the list as it was and shows a short toast.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryPreviewActivity;

import app.gallery2.GalleryScanner;

import java.io.File;
import java.util.Collections;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GalleryPreviewActivity activity;
    public final GalleryItem item;
    public final int position;

    public DeleteConfirmListener(GalleryPreviewActivity act, GalleryItem itm, int pos) {
        this.activity = act;
        this.item = itm;
        this.position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GalleryItem item = this.item;
        int i2 = this.position;
        final int i3 = GalleryPreviewActivity.MAX_INDEX;
        GalleryPreviewActivity galleryPreviewActivity = this.activity;
        galleryPreviewActivity.getClass();
        try {
            GalleryScanner.removeGalleryItems(galleryPreviewActivity, Collections.singletonList(item));
            File file = new File(item.path);
            // The list only changes when the file no longer exists afterwards, so a removal that
            // leaves the file in place keeps the item on screen.
            if (!file.exists() && !new File(item.path).exists()) {
                RecyclerView.Adapter adapter = galleryPreviewActivity.adapter;
                if (adapter != null) {
                    // The position was captured when the dialog was built, so it must still match
                    // the activity's items when the button is clicked.
                    adapter.notifyItemRemoved(i2);
                    galleryPreviewActivity.items.remove(i2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(galleryPreviewActivity, "Could not delete item", Toast.LENGTH_SHORT).show();
        }
    }
}
