/*
 * Item-touch callback for the media list. In the swipe state it fades and slides the item
 * sideways. Otherwise it fades and slides the item vertically, and a drag more than 200 px upward
 * removes the item through the host's callback and refreshes the adapter, at most once per second.
 * Other active vertical drags lift the item above its siblings, saving its old elevation in a view
 * tag that onSwiped restores, along with translation and alpha.
 */
package app.mediapicker;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeCallback extends TouchCallback {

    public final SwipeContext context;
    /**
     * Time of the last upward removal. It starts at construction, so no removal can fire in the
     * first second.
     */
    public long lastSwipeTime;


    public SwipeCallback(SwipeContext context) {
        this.context = context;
        maxScrollPerFrame = -1;
        lastSwipeTime = System.currentTimeMillis();
    }

    @Override
    public final void onChildDraw(final Canvas c,
                            final RecyclerView recyclerView,
                            final RecyclerView.ViewHolder viewHolder,
                            final float dX,
                            final float dY,
                            final int actionState,
                            final boolean isCurrentlyActive
    ) {
        // Value 1 is ItemTouchHelper's swipe state; drag and idle states take the vertical branch.
        if (actionState == 1) {
            // Alpha falls linearly with distance: a dX of -300 on a 600 px wide item gives 0.5,
            // and a full-width swipe gives 0.
            float percent = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(percent);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            long currentTime = System.currentTimeMillis();
            long timeMillis = currentTime - lastSwipeTime;
            float percent = 1f - Math.abs(dY) / viewHolder.itemView.getHeight();
            viewHolder.itemView.setAlpha(percent);
            viewHolder.itemView.setTranslationY(dY);
            // A dY of -250 removes the item only if more than 1000 ms have passed since the last
            // removal, so one long upward drag cannot delete several items in a row.
            if (dY < -200 && timeMillis > 1000) {
                lastSwipeTime = currentTime;
                SwipeContext ctx = context;

                MediaChooseAdapter host = (MediaChooseAdapter) ctx.swipeHost;
                int position = viewHolder.getAbsoluteAdapterPosition();
                // With NO_POSITION nothing is removed, but the adapter is still refreshed.
                if (position != RecyclerView.NO_POSITION) {
                    CutVideoState item = (CutVideoState) host.items.get(position);
                    host.callback.removeItem(position, item);
                }
                ctx.adapter.notifyDataSetChanged();
            } else {
                View view = viewHolder.itemView;
                if (isCurrentlyActive) {
                    // The tag holds the elevation from before the drag. Checking it first means
                    // the item is lifted only once per gesture.
                    Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                    if (originalElevation == null) {
                        originalElevation = ViewCompat.getElevation(view);
                        // raise the dragged item above all other children
                        int childCount = recyclerView.getChildCount();
                        float maxElevation = 0f;
                        for (int i = 0; i < childCount; i++) {
                            View child = recyclerView.getChildAt(i);
                            if (child != view) {
                                float elevation = ViewCompat.getElevation(child);
                                if (elevation > maxElevation) {
                                    maxElevation = elevation;
                                }
                            }
                        }
                        // One above the highest sibling: siblings at 0 and 4 give 5.
                        float newElevation = 1f + maxElevation;
                        ViewCompat.setElevation(view, newElevation);
                        view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                    }
                }

                view.setTranslationX(dX);
                view.setTranslationY(dY);
            }
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;

        // Restores the saved elevation and clears the tag so the next drag records a fresh value.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float originalElevation = (float) tag;
            ViewCompat.setElevation(itemView, originalElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);


        // Resets the offsets and alpha, because RecyclerView may rebind this holder to another
        // item.
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        viewHolder.itemView.setAlpha(1.0f);
    }
}
