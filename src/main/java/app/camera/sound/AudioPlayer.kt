package app.camera.sound

import android.content.Context
import android.media.MediaPlayer

/**
 * Background music of the merge patterns: plays one audio file, starting startPosition
 * milliseconds in (the length of the clips already shot), as soon as the player is prepared.
 */
class AudioPlayer(@Suppress("UNUSED_PARAMETER") owner: Context) {
    val mediaPlayer: MediaPlayer? = MediaPlayer()
    var startPosition: Int = 0

    /** Loads [path]; the caller then prepares the player asynchronously. */
    fun setDataSource(path: String) {
        val player = mediaPlayer ?: return
        player.reset()
        player.setDataSource(path)
        player.setOnPreparedListener { prepared ->
            if (startPosition > 0) {
                prepared.seekTo(startPosition)
            }
            prepared.start()
        }
    }
}
