/*
 * Handles the negative button of the delete confirmation. It only dismisses the dialog and leaves
 * the item and the preview list unchanged.
 */
package app.gallery;

import android.content.DialogInterface;

import com.velronor.moudle.photo.ui.GalleryPreviewActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final int i2 = GalleryPreviewActivity.MAX_INDEX;
        dialogInterface.dismiss();
    }
}
