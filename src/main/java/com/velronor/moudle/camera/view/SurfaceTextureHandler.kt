/*
 * Passes TextureView surface events to one of seven holder kinds, chosen by type, with holder cast
 * to the matching class inside every callback. Each typed constructor pairs its holder class with
 * a fixed type, but the RelativeLayout constructor takes any type, so a mismatched pair throws at
 * the first callback. For types 0 to 3 the surface is handed over under the player's lock, and
 * notifyAll wakes threads waiting on that lock. Type 4 sizes the buffer to the presenter's preview
 * and starts preview, while types 5 and 6 give the surface to their player and signal a listener.
 */
package com.velronor.moudle.camera.view

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.widget.RelativeLayout
import com.google.firebase.messaging.SharedCallbacks
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.hohempro.view.PubBootVideoRelayout
import com.calvetec.hohempro.view.PubStartBootLayout
import java.util.Objects
import debug.DebugLog
import app.camera4.SyncLock

class SurfaceTextureHandler : TextureView.SurfaceTextureListener {
    //type selects the holder:
    //0: CameraMomentView
    //1: ExampleVideoLayout
    //2: ExampleVideoProLayout
    //3: MomentDemoVideoLayout
    //4: CameraPresenter
    //5: PubBootVideoRelayout
    //6: PubStartBootLayout
    var extra: Any? = null
    /**
     * Read again on every callback, so changing it after construction makes the next callback cast
     * holder to a different class.
     */
    var type: Int
    val holder: Any

    /**
     * The typed constructors for types 0 to 3, 5 and 6 delegate here, so those holder classes are
     * RelativeLayout subclasses.
     */
    constructor(holder: RelativeLayout, type: Int) {
        this.type = type
        this.holder = holder
    }

    constructor(holder: CameraMomentView) :this(holder, 0)

    constructor(holder: ExampleVideoLayout) :this(holder, 1)

    constructor(holder: ExampleVideoProLayout) :this(holder, 2)

    constructor(holder: MomentDemoVideoLayout) :this(holder, 3)

    /**
     * CameraPresenter is the one holder that is not a RelativeLayout, so this constructor sets
     * type 4 itself instead of delegating.
     */
    constructor(holder: CameraPresenter) {
        type = 4
        this.holder = holder
        Matrix()
    }

    constructor(holder: PubBootVideoRelayout) :this(holder, 5)

    constructor(holder: PubStartBootLayout) :this(holder, 6)

    private fun availableCameraMoment(surface: SurfaceTexture) {
        val temp = holder as CameraMomentView
        temp.surfaceTexture = surface
        // notifyAll may only be called by the thread holding this lock. The surface and view-size
        // updates happen in the same block, so a woken waiter sees all of them together.
        synchronized(temp.player.lock) {
            DebugLog.getLogger()
            temp.setSurfaceTexture(surface)
            temp.player.viewWidth = temp.textureView.width
            temp.player.viewHeight = temp.textureView.height
            //设置宽高和条件变量
            (temp.player.lock as Object).notifyAll()
        }
    }

    private fun availableExampleVideo(surface: SurfaceTexture) {
        val temp = holder as ExampleVideoLayout
        // Same handoff as type 0, but without recording the view size on the player.
        synchronized(temp.videoPlayer.lock) {
            DebugLog.getLogger()
            temp.setSurfaceTexture(surface)
            (temp.videoPlayer.lock as Object).notifyAll()
        }
    }


    private fun availableExamplePro(surface: SurfaceTexture, width: Int, height: Int) {
        SyncLock.acquire()
        val temp = holder as ExampleVideoProLayout
        temp.surfaceTexture = surface
        synchronized(temp.videoPlayer.lock) {
            temp.setSurfaceTexture(surface)
            (temp.videoPlayer.lock as Object).notifyAll()
            // Inside the lock, the listener's onReady runs before any result video starts, so the
            // listener learns the surface is ready first.
            if (temp.listener != null) {
                temp.listener!!.onReady()
            }
            //行为准备好了,播放结果视频
            if (temp.resultVideo != null) {
                // A resultVideo already set on the layout is played here once the surface exists,
                // after its orientation is reset.
                temp.resultVideo!!.resetOrientation()
                temp.videoPlayer.playVideo(temp.resultVideo!!)
            }
        }
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        when (type) {
            0 -> availableCameraMoment(surface)
            1 -> availableExampleVideo(surface)
            2 -> availableExamplePro(surface, width, height)
            // For type 3, availability also calls the listener's onStop, inside the player's lock
            // and after notifyAll.
            3 -> {
                val temp = holder as MomentDemoVideoLayout
                synchronized(temp.player.lock) {
                    DebugLog.getLogger()
                    DebugLog.d("videoPlayLog", " onSurfaceTextureAvailable.......", true)
                    temp.setSurfaceTexture(surface)
                    (temp.player.lock as Object).notifyAll()
                    if (temp.listener != null) {
                        temp.listener!!.onStop()
                    }
                }
            }
            4 -> {
                Objects.toString(surface)
                val temp = holder as CameraPresenter
                // The buffer size is set before startPreview, so the preview stream uses
                // previewWidth by previewHeight.
                surface.setDefaultBufferSize(temp.previewWidth, temp.previewHeight)
                Objects.toString(surface)
                temp.previewTexture = surface
                temp.startPreview()
            }
            5 -> {
                DebugLog.getLogger()
                String.format("width is %d,height is %d ", width, height)
                val temp = holder as PubBootVideoRelayout
                // The surface is stored on both the layout and its player; player must be non-null
                // here or the !! throws.
                temp.surfaceTexture = surface
                //权利让渡给vp
                temp.player!!.surfaceTexture = surface
                if (temp.textureView.surfaceTexture == null) {
                    DebugLog.getLogger()
                }
                // dialogListener must be a SharedCallbacks, or the cast throws.
                if (temp.dialogListener != null) {
                    (temp.dialogListener as SharedCallbacks).onSurfaceReady()
                }
            }
            else -> {
                // Type 6 and every type value outside 0 to 5 land here and are cast to
                // PubStartBootLayout.
                DebugLog.getLogger()
                String.format("width is %d,height is %d ", width, height)
                val temp = holder as PubStartBootLayout
                temp.surfaceTexture = surface
                //权利让渡给vp
                temp.player!!.surfaceTexture = surface
                if (temp.textureView.surfaceTexture == null) {
                    DebugLog.getLogger()
                }
                if (temp.listener != null) {
                    (temp.listener as SharedCallbacks).onSurfaceReady()
                }
            }
        }
    }

    /**
     * On resize, types 0 to 3 hand the same surface to their holder again, and type 4 re-applies
     * the preview size so the resize does not change the buffer. Types 5 and 6 only fetch the
     * logger.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        when (type) {
            0 -> {
                DebugLog.getLogger()
                val temp = holder as CameraMomentView
                temp.surfaceTexture = surface
                temp.setSurfaceTexture(surface)
            }
            1 -> {
                DebugLog.getLogger()
                val temp = holder as ExampleVideoLayout
                temp.setSurfaceTexture(surface)
            }
            2 -> {
                // The empty block waits until no other thread holds the SyncLock class monitor,
                // then releases it at once, before the surface is set.
                synchronized(SyncLock::class.java) { }
                val temp = holder as ExampleVideoProLayout
                temp.surfaceTexture = surface
                temp.setSurfaceTexture(surface)
            }
            3 -> {
                DebugLog.getLogger()
                DebugLog.d("videoPlayLog", " onSurfaceTextureSizeChanged.......", true)
                val temp = holder as MomentDemoVideoLayout
                temp.setSurfaceTexture(surface)
            }
            4 -> {
                Objects.toString(surface)
                val temp = holder as CameraPresenter
                surface.setDefaultBufferSize(temp.previewWidth, temp.previewHeight)
            }
            5 -> DebugLog.getLogger()
            else -> DebugLog.getLogger()
        }
    }

    /**
     * The return value follows the TextureView contract: true lets the view release the
     * SurfaceTexture, and false leaves releasing it to the listener's side. Only type 4 returns
     * true. Types 0 to 3 leave the when and reach the final return false, and other types return
     * false directly.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        when (type) {
            0 -> {
                val temp = holder as CameraMomentView
                temp.surfaceTexture = surface
                DebugLog.getLogger()
                temp.setSurfaceTexture(surface)
            }
            1 -> {
                val temp = holder as ExampleVideoLayout
                DebugLog.getLogger()
                temp.setSurfaceTexture(surface)
            }
            2 -> {
                synchronized(SyncLock::class.java) { }
                val temp = holder as ExampleVideoProLayout
                temp.surfaceTexture = surface
                temp.setSurfaceTexture(surface)
            }
            3 -> {
                val temp = holder as MomentDemoVideoLayout
                DebugLog.getLogger()
                DebugLog.d("videoPlayLog", " onSurfaceTextureDestroyed.......", true)
                temp.setSurfaceTexture(surface)
            }
            4 -> {
                Objects.toString(surface)
                val temp = holder as CameraPresenter
                // Clearing previewTexture and calling onPreviewStop both happen before the view
                // releases the surface; the ?. calls do nothing when cameraController or
                // stateListener is null.
                temp.previewTexture = null
                temp.cameraController?.setPreviewTexture(surface)
                temp.stateListener?.onPreviewStop()
                //直接销毁!!!
                return true
            }
            else -> return false
        }
        return false
    }

    /**
     * Called on every new frame. Types 0 to 3 hand the same surface back to their holder each
     * time, type 4 hands the frame to the presenter's vision, and types 5 and 6 do nothing.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        when (type) {
            0 -> {
                val temp = holder as CameraMomentView
                temp.surfaceTexture = surface
                temp.setSurfaceTexture(surface)
            }
            1 -> {
                val temp = holder as ExampleVideoLayout
                temp.setSurfaceTexture(surface)
            }
            2 -> {
                val temp = holder as ExampleVideoProLayout
                temp.surfaceTexture = surface
                temp.setSurfaceTexture(surface)
            }
            3 -> {
                val temp = holder as MomentDemoVideoLayout
                temp.setSurfaceTexture(surface)
            }
            4 -> {
                (holder as CameraPresenter).onPreviewFrame()
            }
            else -> {
            }
        }
    }

}
