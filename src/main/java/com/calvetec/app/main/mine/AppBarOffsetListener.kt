/*
 * Fades the menu icons as the app bar collapses. The scroll offset is divided by the distance
 * between the owner's background avatar height and the collapsed height, clamped to 0..1, and
 * applied as the alpha of both icons.
 */
package com.calvetec.app.main.mine

import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout
import androidx.core.math.MathUtils
import kotlin.math.abs

class AppBarOffsetListener(
    val owner: UserProfileFragment,
    val collapsedHeight: Int,
    val ivMenuDark: ImageView,
    val ivMenuLight: View )
    : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val topView = owner.bgAvatarView
        // Example: a 600 px avatar view, a 200 px collapsed height and an offset of -200 give
        // |-200 / 400| = 0.5. Offsets past the range clamp to 1.
        val alphaValue = MathUtils.clamp(
            abs(verticalOffset / (topView.height - collapsedHeight).toFloat()),
            0f,
            1f
        )
        ivMenuDark.alpha = alphaValue
        if (alphaValue >= 1f) {
            ivMenuLight.alpha = 1f
        } else {
            ivMenuLight.alpha = alphaValue
        }
    }
}
