/*
 * Receives frame-available callbacks from a SurfaceTexture for a MergerPlaybackPlayer and logs the
 * texture's timestamp for each new frame, taking no other action.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.util.Log;

public final class MergerFrameListener implements SurfaceTexture.OnFrameAvailableListener {

    public final MergerPlaybackPlayer merger;

    public MergerFrameListener(MergerPlaybackPlayer merger) {
        this.merger = merger;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d("VideoMerger", "onFrameAvailable: firstSurface = " + surfaceTexture.getTimestamp());
    }
}
