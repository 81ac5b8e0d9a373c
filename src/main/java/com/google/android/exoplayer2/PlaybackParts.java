package com.google.android.exoplayer2;

import android.net.Uri;

/**
 * Two uses share this class. Built with no argument it is a media item builder: a is the Uri, b
 * the optional clipping (a ClippingConfigurationBuilder), and l() builds the item. Built with an int it holds the views of
 * the take-same playback screen: l the root layout, I the back button, o the background, a and b
 * the example and own video frames, c the step indicator, d and e the current and sample player
 * views, f a spacer, g to j the text buttons and labels.
 */
public final class PlaybackParts {

    public Object l;
    public Object I;
    public Object o;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;
    public Object j;

    /**
     * A media item builder with no Uri and no clipping yet.
     */
    public PlaybackParts() {
    }

    /**
     * An empty view holder; the caller fills in every view.
     */
    public PlaybackParts(int unused) {
    }

    /**
     * The media item for Uri a, clipped as b says when b is set.
     */
    public MediaItem buildMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setUri((Uri) a);
        if (b != null) {
            ClippingConfigurationBuilder clipping = (ClippingConfigurationBuilder) b;
            builder.setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(clipping.startPositionMs)
                    .setEndPositionMs(clipping.endPositionMs)
                    .setRelativeToLiveWindow(clipping.relativeToLiveWindow)
                    .setRelativeToDefaultPosition(clipping.relativeToDefaultPosition)
                    .setStartsAtKeyFrame(clipping.startsAtKeyFrame)
                    .build());
        }
        return builder.build();
    }
}
