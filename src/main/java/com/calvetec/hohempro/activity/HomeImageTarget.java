/*
 * Glide target for the home activity. A loaded drawable goes into the ad image and the root layout
 * is made visible. When the load is cleared, the drawable Glide passes in is set instead and the
 * layout's visibility is left as it is.
 */
package com.calvetec.hohempro.activity;

import com.velronor.pro.activity.HomeProActivity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class HomeImageTarget extends CustomTarget {
    public final HomeProActivity activity;

    public HomeImageTarget(HomeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable res = (Drawable) resource;
        activity.adImage.setImageDrawable(res);
        activity.rootLayout.setVisibility(0);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        activity.adImage.setImageDrawable(drawable);
    }
}
