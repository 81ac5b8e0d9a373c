/*
 * Fades two avatar images and a toolbar view in together as the app bar collapses, using the
 * collapsed fraction of the background avatar's scroll range as alpha.
 */
package com.calvetec.app.main.mine

import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout
import androidx.core.math.MathUtils
import kotlin.math.abs

class AppBarOffsetListener2(private val owner: UserInfoFragment, private val collapseOffset: Int, private val avatarImage: ImageView, private val bgAvatarImage: ImageView, private val toolbarView: View) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // E.g. background height 600, collapseOffset 200 and offset -200 give 200 / 400 = 0.5, and
        // clamping keeps alpha within 0 to 1.
        val progress = MathUtils.clamp(abs(offset.toFloat() / (owner.ivBgAvatar.height - collapseOffset)), 0f, 1f)
        avatarImage.alpha = progress
        bgAvatarImage.alpha = progress
        if (progress >= 1) {
            toolbarView.alpha = 1f
        } else {
            toolbarView.alpha = progress
        }
    }
}
