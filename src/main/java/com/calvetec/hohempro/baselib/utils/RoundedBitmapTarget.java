/*
 * Glide target that takes the loaded resource as a Bitmap and shows a blurred copy of it, not the
 * original, in the given ImageView.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RoundedBitmapTarget extends SimpleTarget {
    public final Context context;
    public final ImageView imageView;

    public RoundedBitmapTarget(Context context, ImageView imageView) {
        super();
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        AudioDisplayUtils.getInstance().getClass();
        // The blur radius is fixed at 11 for every image; the result replaces whatever the view
        // showed before.
        Bitmap blurred = AudioDisplayUtils.blurBitmap(context, bitmap, 11.0f);
        imageView.setImageBitmap(blurred);
    }
}
