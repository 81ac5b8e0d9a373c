/*
 * Shows a UserInfoFragment full screen for the CommunityUserInfo passed in the intent. It lets the
 * content lay out behind the system bars, inflates a layout with a container, and only when the
 * extra is present builds the fragment's arguments and puts the fragment in the container. The
 * arguments hold the info itself and a UI mode: 16 when the stored USER_ID matches the info's
 * userId, otherwise 17. Without the extra, the container stays empty.
 */
package com.calvetec.app.main.mine

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.velronor.network.bean.CommunityUserInfo
import com.calvetec.app.R

class CommunityUserInfoActivity : AppCompatActivity() {

    lateinit var fragmentContainer:FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the content lays out under the status bar, UserInfoFragment pads its own filler
        // view by the status bar height.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window?.decorView?.apply {
            systemUiVisibility = systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setContentView(R.layout.community_contribute_activity)
        fragmentContainer = findViewById(R.id.container)

        val info = intent?.getParcelableExtra<CommunityUserInfo>("CommunityUserInfo.DATA")
        info?.let {
            val fragment = UserInfoFragment()
            fragment.arguments = Bundle().apply {
                // UserInfoFragment hands this value to its pager adapter as tabMode: the signed-in
                // user's own page (16) adds the favourites to the posted videos.
                val userId = getSharedPreferences("velronor_joy", MODE_PRIVATE).getString("USER_ID", "")
                // An empty or missing stored id always yields 17, so a signed-out viewer never
                // gets mode 16, even if info.userId is also empty.
                putInt("CommunityUserInfo.UI_MODE", if (!userId.isNullOrEmpty() && userId == info.userId) 16 else 17)
                putParcelable("CommunityUserInfo.DATA", info)
            }
            supportFragmentManager.beginTransaction().apply {
                // This runs on every onCreate, including after the activity is recreated, so each
                // time a new fragment replaces whatever the container holds.
                replace(fragmentContainer.id, fragment)
                commit()
            }
        }


    }

}
