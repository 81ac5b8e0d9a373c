package com.velronor.moment.takesame

import androidx.core.view.WindowInsetsCompat
import com.velronor.moment.takesame.TakeSameStyleFragment.Companion.applyPadding

class WindowInsetsAction(private val owner: TakeSameStyleFragment): (WindowInsetsCompat) -> Unit{
    override fun invoke(insets: WindowInsetsCompat) {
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
