/*
 * Routes guide button clicks to BeginnerGuideFragment by type: 0 advances one step, 1 starts or
 * continues the guide, 2 restarts from step 0, and every other type releases the player. Each step
 * change is followed by updateTipsVisibility and then showStepTips with the new step and a play
 * count of 0.
 */
package app.beginner

import android.view.View
import java.util.Timer

/**
 * @description：新手引导步骤按钮点击
 * @className：CountdownClickListener
 */
class CountdownClickListener(
    private val beginnerGuideFragment: BeginnerGuideFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            val fragment = beginnerGuideFragment
            fragment.step += 1
            fragment.updateTipsVisibility(fragment.step)
            fragment.showStepTips(fragment.step, 0)
        } else if (type == 1) {
            val fragment = beginnerGuideFragment
            // Type 1 starts the guide only at step 0. It moves to step 1, replaces any running
            // timer with a fresh one that ticks every 1000 ms, and tells the bridge the guide has
            // started.
            if (fragment.step == 0) {
                fragment.step += 1
                fragment.timer?.let {
                    it.cancel()
                    fragment.timer = null
                }
                fragment.timer = Timer()
                fragment.timer?.schedule(
                    CountdownTimerTask(0), 0, 1000
                )
                fragment.bridge.onGuideStart()
            }
            val currentStep = fragment.step
            // At step 9 the player is released instead of tips being shown.
            if (currentStep == 9) {
                fragment.releasePlayer()
            } else {
                fragment.updateTipsVisibility(currentStep)
                fragment.showStepTips(fragment.step, 0)
            }
        } else if (type == 2) {
            val fragment = beginnerGuideFragment
            fragment.step = 0
            fragment.updateTipsVisibility(fragment.step)
            fragment.showStepTips(fragment.step, 0)
        } else if (type == 3) {
            val fragment = beginnerGuideFragment
            fragment.releasePlayer()
        } else if (type == 4) {
            val fragment = beginnerGuideFragment
            fragment.releasePlayer()
        } else if (type == 5) {
            val fragment = beginnerGuideFragment
            fragment.releasePlayer()
        } else {
            val fragment = beginnerGuideFragment
            fragment.releasePlayer()
        }
    }
}
