package com.velronor.moment.takesame

import androidx.core.view.WindowInsetsCompat as s2_2
import com.velronor.moment.takesame.TakeSameStyleFragment.Companion.applyPadding

class WindowInsetsAction(private val owner: TakeSameStyleFragment): (s2_2) -> Unit{
    override fun invoke(insets: s2_2) {
        val cutout = insets.displayCutout
        cutout?.also {
            // A positive safeInsetLeft pads the first argument; safeInsetTop is consulted only when
            // safeInsetLeft is not positive.
            when {
                cutout.safeInsetLeft > 0 -> {
                    owner.applyPadding(cutout.safeInsetLeft,0)

                }
                cutout.safeInsetTop > 0 -> {
                    owner.applyPadding(0,cutout.safeInsetTop)
                }
            }
        }
    }
}
