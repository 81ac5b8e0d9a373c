/*
 * Routes a MediaPlayer completion event by type: 0 forwards it to the ShutterSoundPlayer's
 * listener, 1 rewinds and stops a video preview, and any other value restarts a looping
 * VideoTextureFilter player. The target is cast to the class its type implies, so a mismatched
 * pair throws ClassCastException.
 */
package app.camera.sound

import android.media.MediaPlayer
import android.util.Log
import app.camera4.SyncLock
import app.gallery3.VideoPreviewHolder
import app.gl.filter.VideoTextureFilter

class CompletionListener(val target: Any, val type: Int) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
            when (type) {
                0 -> {
                    val soundPlayer = target as ShutterSoundPlayer
                    soundPlayer.listener?.onCompletion(player)
                    return
                }
                1 -> {
                    onCompleted(target as VideoPreviewHolder, player)
                    return
                }
                else -> {
                    val filter = target as VideoTextureFilter
                    // Takes and at once releases the SyncLock class monitor, so this thread waits
                    // until any other thread holding that lock lets go before touching the player.
                    synchronized(SyncLock::class.java) {}
                    // Loop the video from the start while enabled
                    if (filter.enabled) {
                        filter.mediaPlayer.pause()
                        filter.mediaPlayer.seekTo(0)
                        filter.mediaPlayer.start()
                    }
                    return
                }
            }
    }

    /**
     * Pauses and seeks to 0 rather than stopping, which keeps the player prepared so it can be
     * started again without another prepare().
     */
    private fun onCompleted(videoPreviewHolder: VideoPreviewHolder, mediaPlayer: MediaPlayer) {
        Log.d("VideoPreviewHolder", StringBuilder("onCompleted: ").apply {
            append(Thread.currentThread())
            append(", videoPath = ")
            append(videoPreviewHolder.videoPath)
        }.toString())
        with(mediaPlayer) {
            this.pause()
            this.seekTo(0)
        }
        with(videoPreviewHolder) {
            resetProgress()
            shouldPlay = false
        }
    }
}
