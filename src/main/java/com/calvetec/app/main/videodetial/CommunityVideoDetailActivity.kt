/*
 * Hosts the community video detail screen: onCreate picks system UI flags from the current
 * orientation, reads a CommunityVideoInfo from the launching intent and, only when one is present,
 * adds a CommunityVideoDetailFragment that carries it in its arguments under the same
 * EXTRA_VIDEO_INFO key. Back presses also pause the shared VideoPlayerHelper player while that
 * fragment is attached.
 */
package com.calvetec.app.main.videodetial

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.Api33Compat
import androidx.appcompat.app.AppCompatActivity
import com.velronor.network.bean.CommunityVideoInfo
import com.calvetec.app.R
import player.VideoPlayerHelper

class CommunityVideoDetailActivity: AppCompatActivity() {

    /**
     * Set once in onCreate from the configuration; nothing in this class updates it afterwards.
     */
    var isLandscape: Boolean = false

    override fun onBackPressed() {
        super.onBackPressed()

        // The pause runs after super has handled the back press, once for each attached
        // CommunityVideoDetailFragment.
        supportFragmentManager.fragments.forEach { fragment->
            if (fragment is CommunityVideoDetailFragment) {
                VideoPlayerHelper.player ?.pause()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        window?.decorView?.apply {
            // Landscape replaces every existing flag with the immersive set, while portrait ORs
            // two layout flags onto the current value, so flags already set are kept.
            systemUiVisibility = if (isLandscape) {
                // Immersive mode for landscape
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            } else {
                // Lay the content out behind the status bar in portrait
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
        setContentView(R.layout.activity_fragment_container)

        val intent = intent
        // From API 33 the typed lookup goes through Api33Compat; older versions use
        // getParcelableExtra with the same key.
        val data: CommunityVideoInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.let { Api33Compat.getCommunityVideoInfoExtra(it) as CommunityVideoInfo? }
        } else {
            intent?.getParcelableExtra(CommunityVideoDetailFragment.EXTRA_VIDEO_INFO)
        }
        // Without data no fragment is added and the container stays empty.
        if (data != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CommunityVideoDetailFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(CommunityVideoDetailFragment.EXTRA_VIDEO_INFO, data)
                    }
                })
                .commit()
        }
    }
}
