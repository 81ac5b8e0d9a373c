/*
 * Binds MomentVideo.ListsBean items into VideoViewHolder rows of an ExoVideoListView. Each row
 * shows a title, a subtitle and a 16:9 cover loaded by Glide, plus a player the holder creates
 * when tapped. Binding and recycling release a holder's player and clear its field. Detaching from
 * the list releases the players of rows that can still be found. coverTargets remembers each
 * holder's current Glide target, so a rebind cancels the old cover load before starting a new one.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.MomentVideo;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Rows read their data by adapter position, and the item count is the size of this list. Each
     * read casts the element to ListsBean.
     */
    public final ArrayList items = new ArrayList();
    public final ExoVideoListView videoView;
    /**
     * Weak keys let entries for holders that are garbage collected drop out without being removed
     * explicitly.
     */
    private final WeakHashMap<RecyclerView.ViewHolder, AvatarImageTarget> coverTargets = new WeakHashMap<>();

    public VideoListAdapter(ExoVideoListView exoVideoListView) {
        this.videoView = exoVideoListView;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // A reused holder may still hold the previous item's player, so it is released before the
        // new item is shown.
        releasePlayer(videoViewHolder);
        Context context = videoViewHolder.itemView.getContext();
        MomentVideo.ListsBean listsBean = (MomentVideo.ListsBean) this.items.get(i);
        videoViewHolder.subtitleView.setText(listsBean.subTitle);
        videoViewHolder.titleView.setText(listsBean.title);
        ImageView imageView = videoViewHolder.thumbnail;
        ViewGroup.LayoutParams layoutParamsOfThumbnail = imageView.getLayoutParams();
        AudioDisplayUtils.getInstance().getClass();
        int screenWidth = AudioDisplayUtils.getScreenWidth(context);
        AudioDisplayUtils.getInstance().getClass();
        // Width is the screen width minus 32 dp, and height is 9/16 of that. Example: a 1080 px
        // screen with 32 dp as 84 px gives 996 wide and 8964 / 16 = 560 high, using integer
        // division.
        layoutParamsOfThumbnail.width = screenWidth - AudioDisplayUtils.dipToPx(context, 32.0f);
        layoutParamsOfThumbnail.height = (layoutParamsOfThumbnail.width * 9) / 16;
        imageView.setLayoutParams(layoutParamsOfThumbnail);
        // The thumbnail and the player view share one params object, so both always get the same
        // size.
        videoViewHolder.playerView.setLayoutParams(layoutParamsOfThumbnail);
        AvatarImageTarget previousCoverTarget = coverTargets.get(videoViewHolder);
        if (previousCoverTarget != null) {
            // Clearing the old target cancels its request, so a late cover for the previous item
            // cannot land in this reused row.
            Glide.with(context).clear(previousCoverTarget);
        }
        AvatarImageTarget coverTarget = new AvatarImageTarget(videoViewHolder, context);
        coverTargets.put(videoViewHolder, coverTarget);
        ((RequestBuilder) Glide.with(context).asBitmap().load(listsBean.cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(coverTarget);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder gets this adapter, which is how it reaches items and videoView.
        return new VideoViewHolder(this, SharedHelpers.inflate(viewGroup, 2131558651, viewGroup, false));
    }

    @Override // RecyclerView.Adapter
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.d("ExoVideoListView", "onDetachedFromRecyclerView: ");
        for (int i = 0; i < this.items.size(); i++) {
            // Only rows that still have a holder at the position are handled; other positions
            // return null and are skipped.
            RecyclerView.ViewHolder viewHolderFindViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolderFindViewHolderForAdapterPosition instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolderFindViewHolderForAdapterPosition;
                if (videoViewHolder.player != null) {
                    videoViewHolder.pauseIfPlaying();
                    videoViewHolder.player.release();
                }
            }
        }
    }

    @Override // RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof VideoViewHolder) {
            releasePlayer((VideoViewHolder) viewHolder);
        }
    }

    private static void releasePlayer(VideoViewHolder videoViewHolder) {
        // pauseIfPlaying runs first so the fullscreen button is shown again. Clearing the field
        // makes the next tap build a fresh player.
        if (videoViewHolder.player != null) {
            videoViewHolder.pauseIfPlaying();
            videoViewHolder.player.release();
            videoViewHolder.player = null;
        }
    }
}
