/*
 * Keeps the latest SurfaceTexture of a TextureView in a volatile field that subclasses fill when a
 * surface becomes available. Size changes replace it and destruction clears it.
 */
package app.beginner

import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * @description：新手引导页面TextureView生命周期监听
 * @className：TextureListenerBase
 */
abstract class TextureListenerBase : TextureView.SurfaceTextureListener {
    @Volatile
    var surfaceTexture: SurfaceTexture? = null

    final override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceTexture = null
        // Returning true tells the TextureView to release the surface itself.
        return true
    }

    final override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
    }

    final override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

}
