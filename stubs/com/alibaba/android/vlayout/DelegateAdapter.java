package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for vlayout's DelegateAdapter: shows the section adapters added with addAdapter() one after
 * another in a single RecyclerView. View types are kept apart per section, and changes a section
 * reports are passed on at its offset.
 */
public final class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Room for the view types of one section; section i uses i * TYPE_SPAN + its own type.
    private static final int TYPE_SPAN = 1000;

    private final List<DelegateSectionAdapter> adapters = new ArrayList<>();

    /**
     * The sections are laid out one below another, so the layout manager needs no set-up here.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    /**
     * Appends a section after those already added.
     */
    public void addAdapter(DelegateSectionAdapter adapter) {
        final int section = adapters.size();
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(offsetOf(section) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(offsetOf(section) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(offsetOf(section) + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    private int offsetOf(int section) {
        int offset = 0;
        for (int i = 0; i < section; i++) {
            offset += adapters.get(i).getItemCount();
        }
        return offset;
    }

    // The section holding position; position is rewritten to the index inside that section.
    private int sectionOf(int[] position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position[0] < count) {
                return i;
            }
            position[0] -= count;
        }
        throw new IndexOutOfBoundsException("position " + position[0] + " past the last section");
    }

    @Override
    public int getItemCount() {
        return offsetOf(adapters.size());
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        int section = sectionOf(local);
        return section * TYPE_SPAN + adapters.get(section).getItemViewType(local[0]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int section = Math.floorDiv(viewType, TYPE_SPAN);
        return adapters.get(section).onCreateViewHolder(parent, viewType - section * TYPE_SPAN);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] local = {position};
        int section = sectionOf(local);
        adapters.get(section).onBindViewHolder(holder, local[0]);
    }
}
