/*
 * Plays one of three bundled asset sounds through a single reused MediaPlayer; its listener
 * receives the completion event that CompletionListener type 0 forwards.
 */
package app.camera.sound

import android.content.Context
import android.content.res.AssetManager
import android.media.MediaPlayer
import com.velronor.moudle.camera.activity.MediaCompletionListener

class ShutterSoundPlayer(val context: Context) {
    val mediaPlayer: MediaPlayer = MediaPlayer()

    var playing: Boolean = false

    /**
     * type 1 plays the record-start sound, 2 the record-end sound, any other value the photo
     * sound; reset() first returns the reused player to idle so setDataSource is allowed again.
     */
    fun playSound(type: Int) {
        val  assets: AssetManager? = context.assets

        assets?.let { assetManager ->
            mediaPlayer.reset()
            val soundPath: String = when (type) {
                1 -> "beep/camera_shutter_record_start.wav"
                2 -> "beep/camera_shutter_record_end.wav"
                else -> "beep/camera_photograph.wav"
            }
            val afd = assetManager.openFd(soundPath)
            mediaPlayer.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
            )
            afd.close()
            mediaPlayer.setOnCompletionListener(CompletionListener(this, 0))
            playing = true
            // prepare() is synchronous, so the sound is fully loaded before start() is called.
            mediaPlayer.prepare()
            mediaPlayer.start()
        }

    }

    var listener: MediaCompletionListener? = null

}
