package app.dragselect;

import android.view.View;

import app.gallery3.VideoPreviewHolder;

/**
 * Callback for a selected video preview item.
 */
public interface ItemSelectionCallback {

  /**
   * Called when the item should be marked as selected.
   */
  void onItemSelected(VideoPreviewHolder holder, View view);
}
