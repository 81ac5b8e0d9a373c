/*
 * Callback that reports a click on a list item, with its holder, view and position.
 */
package ui.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {

    void onItemClick(
            RecyclerView.ViewHolder holder, View view, int position);
}
