package app.dragselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for a tapped list item.
 */
public interface ItemClickListener {

  /**
   * Called when the item is tapped (simply clicked).
   */
  void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
}
