/*
 * Routes animator start and end callbacks to one of three view kinds picked by type: 0 is a
 * CameraManualView, 1 a CameraTipView and any other value a StepCounterView, so target must be of
 * the matching class or the end cast throws. Every end branch calls the superclass, then
 * SyncLock.release(), then clears the target's animatorSet. Every start branch only passes through
 * the SyncLock class monitor.
 */
package com.velronor.moudle.camera.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.camera4.SyncLock

class AnimationCallbackAdapter(val type: Int, val target: View) : AnimatorListenerAdapter() {

    private fun endTipAnimation(animation: Animator, z: Boolean) {
        super.onAnimationEnd(animation, z)
        SyncLock.release()
        val temp = target as CameraTipView
        synchronized(temp) {
            // animatorSet is cleared under the view's own monitor, so code that synchronizes on
            // the same view sees it either set or null, never mid-change.
            temp.animatorSet = null
        }
    }

    private fun startTipAnimation(animation: Animator, z: Boolean) {
        super.onAnimationStart(animation, z)
        // The empty block takes and drops the SyncLock class monitor, so the start callback blocks
        // until no other thread holds it.
        synchronized(SyncLock::class.java) { }
    }

    private fun endManualAnimation(animation: Animator, z: Boolean) {
        super.onAnimationEnd(animation, z)
        SyncLock.release()
        val temp = target as CameraManualView
        synchronized(temp) {
            temp.animatorSet = null
        }
    }

    private fun startManualAnimation(animation: Animator, z: Boolean) {
        super.onAnimationStart(animation, z)
        synchronized(SyncLock::class.java) { }
    }


    override fun onAnimationEnd(animation: Animator, z: Boolean) {
        when (type) {
            0 -> endManualAnimation(animation, z)
            1 -> endTipAnimation(animation, z)
            else -> {
                super.onAnimationEnd(animation, z)
                SyncLock.release()
                val temp = target as StepCounterView
                synchronized(temp) {
                    temp.animatorSet = null
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator, z: Boolean) {
        when (type) {
            0 -> startManualAnimation(animation, z)
            1 -> startTipAnimation(animation, z)
            else -> {
                super.onAnimationStart(animation, z)
                synchronized(SyncLock::class.java) { }
            }
        }
    }

}
