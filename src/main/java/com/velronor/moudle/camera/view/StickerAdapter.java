/*
 * Shows sticker images from drawable resource ids and keeps one highlighted. Selection lives in
 * selectedPosition plus selectedHolder, the holder currently showing the selected background. Both
 * binding and clicks move that highlight, so recycled holders don't keep a stale one. The adapter
 * is each holder's click listener and passes every click on to its own listener if one is set.
 * items must be set before layout, since getItemCount reads it directly.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;

import java.util.List;
import java.util.Objects;

import app.camera4.SyncLock;

public final class StickerAdapter extends RecyclerView.Adapter implements StickerClickListener {

    /**
     * Degrees applied to every bound item view; a new value shows only once items are rebound.
     */
    public int rotation;
    public int selectedPosition;
    public List<Integer> items;
    public StickerViewHolder selectedHolder;
    public StickerClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int defaultValue = StickerViewHolder.defaultValue;
        Context context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_spring_festival_sticker, parent, false);
        StickerViewHolder holder = new StickerViewHolder(inflate);
        holder.listener = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        // Before any click, selectedPosition is 0, so the first item binds as selected.
        if (selectedPosition == position) {
            if (null != selectedHolder) {
                selectedHolder.downloadView.setBackgroundResource(R.drawable.bg_item_spring_festival_unselected);
            }
            viewHolder.downloadView.setBackgroundResource(R.drawable.bg_item_spring_festival_selected);
            selectedHolder = viewHolder;
        } else {
            viewHolder.downloadView.setBackgroundResource(R.drawable.bg_item_spring_festival_unselected);
            // Drops the reference when a recycled holder that showed the selection is rebound to
            // another position.
            if (selectedHolder == viewHolder) {
                selectedHolder = null;
            }
        }

        int e = items.get(position);
        // Ids of 0 or below leave the image as the recycled view had it.
        if (e > 0) {
            if (null != viewHolder.imageView) {
                viewHolder.imageView.setImageResource(e);
            }
        }

        viewHolder.itemView.setRotation(rotation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(StickerViewHolder holder, int position) {

        Objects.toString(holder);
        synchronized (SyncLock.class) {
        }
        // A click at NO_POSITION or on the holder already selected changes no highlight, but the
        // outer listener is still called below.
        if (position != RecyclerView.NO_POSITION && (null == selectedHolder || !selectedHolder.equals(holder))) {
            if (null != selectedHolder) {
                selectedHolder.downloadView.setBackgroundResource(R.drawable.bg_item_spring_festival_unselected);
            }
            holder.downloadView.setBackgroundResource(R.drawable.bg_item_spring_festival_selected);
            selectedHolder = holder;
            selectedPosition = position;
        }

        if (null != listener) {
            listener.onItemClick(holder, position);
        }
    }
}
