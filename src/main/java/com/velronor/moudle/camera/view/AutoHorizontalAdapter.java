/*
 * Wraps another RecyclerView adapter so a horizontal strip gets one blank spacer view before and
 * after the real items. Row positions are shifted down by one before they reach the wrapped
 * adapter, and spacer rows are told apart by view type -1. On each bind, the wrapped adapter is
 * told whether the item is selected. It must also implement AutoLocateItemAdapter. The selected
 * item is the one whose index equals horizontalView.locatePosition.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class AutoHorizontalAdapter extends RecyclerView.Adapter {
    public final RecyclerView.Adapter wrappedAdapter;
    public final AutoHorizontalView horizontalView;
    public final Context context;
    public final int visibleCount;
    /**
     * Width of the most recently created spacer, not of the real items; written only in
     * onCreateViewHolder.
     */
    public int itemWidth;

    public AutoHorizontalAdapter(final AutoHorizontalView horizontalView, RecyclerView.Adapter wrappedAdapter, final Context context, final int visibleCount) {
        super();
        this.horizontalView = horizontalView;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.visibleCount = visibleCount;

        // A wrapped adapter that does not implement AutoLocateItemAdapter is rejected.
        if (!(wrappedAdapter instanceof AutoLocateItemAdapter)) {
            String clazzName = wrappedAdapter.getClass().getSimpleName();
            throw new RuntimeException(clazzName + " should implements com.jianglei.view.AutoLocateHorizontalView.IAutoLocateHorizontalView !");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and the last position are the spacers; with an empty wrapped adapter the
        // count is 2 and both rows are spacers.
        if (position == 0 || position == getItemCount() - 1) {
            return -1;
        }
        // Shifts past the leading spacer, so row 1 asks the wrapped adapter about its item 0.
        return wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row at each end for the spacers, e.g. 5 real items give 7 rows.
        return wrappedAdapter.getItemCount() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return;
        }
        int pos = position - 1;
        wrappedAdapter.onBindViewHolder(viewHolder, pos);

        // The wrapped adapter styles the centred item as selected and every other one as not.
        if (horizontalView.locatePosition == pos) {
            ((AutoLocateItemAdapter) wrappedAdapter).onViewSelected(true, pos, viewHolder);
        } else {
            ((AutoLocateItemAdapter) wrappedAdapter).onViewSelected(false, pos, viewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        View view = new View(context);
        // Half the parent width minus half of one of visibleCount equal slots, in integer
        // division: a 1080 px parent with visibleCount 5 gives 540 - 216/2 = 432. visibleCount
        // must be non-zero, and an unmeasured parent (width 0) gives a zero-width spacer.
        itemWidth = parent.getMeasuredWidth() / 2 - parent.getMeasuredWidth() / visibleCount / 2;
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolderItem(view);
    }
}
