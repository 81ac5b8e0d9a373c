/*
 * TimerTask with two modes fixed by its constructor. For TakeSameStyleFragment it cycles an
 * indicator position and posts each step to the indicator view. For AccountDeleteStep1Fragment it
 * counts down from 60 seconds and sends each tick to the UI thread with runOnUiThread. run
 * executes on the Timer's background thread, so all UI work is handed off rather than done
 * directly.
 */
package com.velronor.moment.takesame

import androidx.fragment.app.Fragment
import com.google.firebase.concurrent.TargetPayloadRunnable
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment
import com.calvetec.hohempro.fragment.CountdownUpdater
import com.youth.banner.indicator.CircleIndicator
import databinding.PlayerItemBinding
import java.util.TimerTask

class TakeSameTimerTask : TimerTask {
    val fragment: Fragment

    // 0: 指示器轮播, 1: 倒计时
    val kind: Int

    // 倒计时时为剩余秒数, 指示器轮播时为当前位置
    var remainingSeconds = 0

    // 指示器轮播
    constructor(fragment: TakeSameStyleFragment) {
        kind = KIND_INDICATOR
        this.fragment = fragment
        remainingSeconds = 0
    }

    // 60 秒倒计时
    constructor(fragment: AccountDeleteStep1Fragment) {
        kind = KIND_COUNTDOWN
        this.fragment = fragment
        remainingSeconds = 60
    }


    override fun run() {
        when (kind) {
            KIND_INDICATOR -> {
                // 读取 indicator
                val binding: PlayerItemBinding = (fragment as TakeSameStyleFragment).viewBinding
                val indicator: CircleIndicator = binding.ciLoadingIndicator

                val indicatorConfig = indicator.indicatorConfig
                val indicatorSize = indicatorConfig.indicatorSize
                // The counter resets only after it exceeds the indicator size. With a size of 3,
                // successive runs post 0, 1, 2, 3 and then 0 again.
                if (remainingSeconds > indicatorSize) {
                    //重置
                    remainingSeconds = 0
                }
                // The runnable reads this task on the UI thread after the increment below, so it
                // may see the already advanced value.
                indicator.post(
                    TargetPayloadRunnable(5, indicator, this)
                )
                //累加
                remainingSeconds++
            }

            else -> {
                // The counter is decremented before the check, so the first tick reports 59 and
                // the 60th run reaches 0.
                remainingSeconds--
                if (remainingSeconds <= 0) {
                    //结束: 释放定时器
                    (fragment as AccountDeleteStep1Fragment).let { it.countTimer!!.cancel(); it.countTimer = null }

                    // getActivity returns null once the fragment is detached, and the UI update is
                    // then skipped.
                    fragment.getActivity()?.runOnUiThread(
                        CountdownUpdater(this, 0)
                    )
                } else {
                    //继续
                    fragment.getActivity()?.runOnUiThread(
                        CountdownUpdater(this, 1)
                    )
                }
            }
        }
    }

    companion object {
        private const val KIND_INDICATOR = 0
        private const val KIND_COUNTDOWN = 1
    }
}
