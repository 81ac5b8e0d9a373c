package app.dragselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback for a long-pressed list item.
 */
public interface ItemLongClickListener {

  /**
   * Called when the item is long clicked (pressed).
   */
  boolean onItemLongClick(RecyclerView.ViewHolder holder, View view, int position);
}
