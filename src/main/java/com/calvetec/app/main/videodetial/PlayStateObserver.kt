/*
 * Sets the play-state icon from loadingFlag, received through FunctionObserver: ic_video_play for
 * true and ic_video_pause for false.
 */
package com.calvetec.app.main.videodetial

import com.calvetec.app.R

class PlayStateObserver(
    private val fragment: CommunityVideoDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        if (isPlaying) {
            fragment.ivPlayState.setImageResource(R.drawable.ic_video_play)
        } else {
            fragment.ivPlayState.setImageResource(R.drawable.ic_video_pause)
        }
    }
}
