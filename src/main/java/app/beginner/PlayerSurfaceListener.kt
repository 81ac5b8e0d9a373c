/*
 * Plays one looping video clip onto a TextureView's surface, starting playback only once two
 * things are in place: the view's SurfaceTexture and a chosen SegmentedVideo. Whichever of
 * onSurfaceTextureAvailable and playSegmentedVideo supplies the second one calls
 * prepareSurfacePlayback. That call binds a fresh Surface and prepares the player asynchronously,
 * and the prepared listener starts it. Losing the texture clears it and stops the player.
 */
package app.beginner

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.velronor.moment.bean.SegmentedVideo
import java.io.File

class PlayerSurfaceListener : TextureView.SurfaceTextureListener {
    val mediaPlayer = MediaPlayer()
    var surfaceTexture: SurfaceTexture? = null
    var segmentedVideo: SegmentedVideo? = null
    private var playerSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, "onSurfaceTextureAvailable: $surface, $width, $height")
        this.surfaceTexture = surface
        if (segmentedVideo != null) prepareSurfacePlayback()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: $surface, $width, $height")
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself, so only the player is
     * stopped here.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.d(TAG, "onSurfaceTextureDestroyed: $surface")
        surfaceTexture = null
        stopPlayback()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /**
     * If the file is missing, playback stops but the previously stored segmentedVideo stays.
     */
    fun playSegmentedVideo(video: SegmentedVideo) {
        Log.d(TAG, "playSegmentedVideo: $video")
        try {
            stopPlayback()
            if (File(video.videoPath).exists().not()) {
                return
            }
            segmentedVideo = video
            try {
                // Reset returns the player to the idle state so a new data source can be set after
                // an earlier clip.
                mediaPlayer.reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaPlayer.setDataSource(video.videoPath)
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener { mp -> mp.start() }
            // Without a texture yet, preparation waits for onSurfaceTextureAvailable.
            if (surfaceTexture != null) prepareSurfacePlayback()
        } catch (e: Throwable) {
            // playback failures are ignored
            segmentedVideo = null
        }
    }

    fun prepareSurfacePlayback() {
        val surfaceTexture = surfaceTexture ?: return
        val video = segmentedVideo ?: return
        // Sizing the buffer to the clip's own width and height keeps frames from being scaled to
        // the view first.
        surfaceTexture.setDefaultBufferSize(video.width, video.height)
        val previousSurface = playerSurface
        playerSurface = Surface(surfaceTexture)
        mediaPlayer.setSurface(playerSurface)
        // The old Surface is released only after the player holds the new one.
        previousSurface?.release()
        mediaPlayer.prepareAsync()
    }

    fun stopPlayback() {
        // Exceptions thrown by the player while stopping are printed and swallowed, so callers can
        // stop at any time.
        try {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "PlayerSurfaceListener"
    }
}
