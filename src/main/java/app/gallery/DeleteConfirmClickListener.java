package app.gallery;

import android.content.DialogInterface;

import com.velronor.moudle.photo.bean.GalleryItem;

import app.gallery2.GalleryScanner;

import java.util.List;

/**
 * Positive button of the gallery's multi-item delete dialog (below API 30): deletes the selected
 * items, then reloads the gallery list without selection state.
 */
public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final GalleryFragment fragment;
    public final List<GalleryItem> items;

    public DeleteConfirmClickListener(GalleryFragment fragment, List<GalleryItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            GalleryScanner.removeGalleryItems(fragment.getActivity(), items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.resetAdapter();
    }
}
