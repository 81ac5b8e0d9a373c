/*
 * Glide target that puts a loaded bitmap into a video list row: the raw image goes into the
 * thumbnail and a blurred copy from AudioDisplayUtils goes into the cover image. The player view's
 * visibility is set only after both images are in place.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public final class AvatarImageTarget extends SimpleTarget {
    public final VideoViewHolder holder;
    public final Context context;

    public AvatarImageTarget(VideoViewHolder videoViewHolder, Context context) {
        super();
        this.holder = videoViewHolder;
        this.context = context;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The cast works only when the Glide request was built to load a Bitmap; any other
        // resource type throws ClassCastException here.
        Bitmap resource = (Bitmap) obj;
        VideoViewHolder videoViewHolder = this.holder;
        videoViewHolder.thumbnail.setImageBitmap(resource);
        videoViewHolder.coverImage.setImageBitmap(AudioDisplayUtils.getInstance().blurThumbnail(this.context, resource));
        videoViewHolder.playerView.setVisibility(0);
    }
}
