/*
 * Requests the opposite of the orientation captured at construction: true asks setFullScreen for
 * portrait, false asks for landscape.
 */
package com.calvetec.app.main.videodetial

import android.view.View

class FullScreenClickListener(
    val fragment: CommunityVideoDetailFragment,
    val isFullScreen: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (isFullScreen) {
            // Exit fullscreen
            fragment.setFullScreen(false)
        } else {
            // Enter fullscreen
            fragment.setFullScreen(true)
        }
    }
}
