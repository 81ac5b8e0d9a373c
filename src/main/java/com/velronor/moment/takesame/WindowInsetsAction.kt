package com.velronor.moment.takesame

import androidx.core.view.s2_2

class WindowInsetsAction(private val owner: TakeSameStyleFragment): (s2_2) -> Unit{
    override fun invoke(insets: s2_2) {
        val cutout = insets.l.c()
        cutout?.also {
            // A positive l() pads the first argument; I() is consulted only when l() is not
            // positive.
            when {
                cutout.l() > 0 -> {
                    owner.applyPadding(cutout.l(),0)

                }
                cutout.I() > 0 -> {
                    owner.applyPadding(0,cutout.I())
                }
            }
        }
    }
}
