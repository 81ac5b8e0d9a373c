/*
 * Stores the newly available surface in the inherited field, then asks the guide fragment to play
 * its step video.
 */
package app.beginner

import android.graphics.SurfaceTexture

/**
 * @description：视频Layout创建回调
 * @className：SurfaceAvailableListener
 */
class SurfaceAvailableListener(
    private val beginnerGuideFragment: BeginnerGuideFragment,
    private val type: Int
) : TextureListenerBase() {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        beginnerGuideFragment.playStepVideo()
    }
}
