/*
 * Holds a sticker row's image and background views and sends taps on the whole row to its listener
 * with the current adapter position, which can be NO_POSITION while layout is changing.
 */
package com.velronor.moudle.camera.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;

public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public final ImageView imageView;
    public final ImageView downloadView;
    public StickerClickListener listener;

    public StickerViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.ivSticker);
        downloadView = itemView.findViewById(R.id.ivDownload);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (null != listener) {
            listener.onItemClick(this, getAdapterPosition());
        }
    }
}
