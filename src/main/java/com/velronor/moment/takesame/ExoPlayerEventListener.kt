/*
 * Reacts to ExoPlayer playback-state changes, acting only when the state becomes STATE_READY. The
 * constructor's kind picks what target is and what happens: kind 0 starts the player itself, kind
 * 1 hides a fragment's template cover, kind 2 clears a cut-video screen's seeking flag, and any
 * other kind posts a runnable to a view holder's player view.
 */
package com.velronor.moment.takesame

import android.util.Log
import android.view.View
import com.google.android.exoplayer2.Player
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo
import com.calvetec.hohempro.view.VideoViewHolder

class ExoPlayerEventListener(
    @JvmField val target: Any,
    private val kind: Int
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // The target must have the type its kind expects, or the cast throws on the first ready
        // state.
        when (kind) {
            0 -> if (playbackState == Player.STATE_READY) {
                val player = target as com.google.android.exoplayer2.ExoPlayer
                player.duration
                player.play()
            }
            1 -> if (playbackState == Player.STATE_READY) {
                (target as TakeSameStyleFragment).viewBinding.ivTemplatePlayerViewCover.visibility = View.GONE
            }
            2 -> if (playbackState == Player.STATE_READY) {
                (target as ActivityCutVideo).isSeeking = false
            }
            else -> if (playbackState == Player.STATE_READY) {
                Log.d("ExoVideoListView", "onEvents: STATE_READY")
                (target as VideoViewHolder).playerView.post(com.google.firebase.messaging.TargetRunnable(this, 24))
            }
        }
    }

}
