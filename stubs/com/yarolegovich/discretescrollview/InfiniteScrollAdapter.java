/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve: the
 * InfiniteScrollAdapter, which repeats the items of the wrapped adapter endlessly.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the adapter in wrappedAdapter. With more than one item the list is endless: adapter
 * positions run up to Integer.MAX_VALUE and getRealPosition() turns one back into a position of
 * the wrapped adapter. The list starts in the middle, on the wrapped adapter's first item, so it
 * can be scrolled both ways.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InfiniteScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The wrapped adapter; it must be set before this adapter is attached. */
    public RecyclerView.Adapter wrappedAdapter;

    /** The position in the wrapped adapter of an adapter position of this one. */
    public int getRealPosition(int adapterPosition) {
        int count = wrappedAdapter.getItemCount();
        if (count == 0) {
            return 0;
        }
        int position = adapterPosition % count;
        return position < 0 ? position + count : position;
    }

    private boolean isInfinite() {
        return wrappedAdapter.getItemCount() > 1;
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        if (isInfinite()) {
            int count = wrappedAdapter.getItemCount();
            int middle = Integer.MAX_VALUE / 2;
            recyclerView.scrollToPosition(middle - middle % count);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
