package com.velronor.moudle.camera.activity

import android.os.CountDownTimer
import android.view.View
import com.velronor.moudle.camera.bean.PatternType

/**
 * Timed photo of the camera screen: counts the chosen number of seconds down on the screen's
 * countdown text and then takes the picture, unless the pattern changed meanwhile. While it
 * counts it is busy, so the auto-centre capture does not shoot on top of it. Closing gesture
 * control or switching the lens drops a running countdown.
 */
class DeviceController(private val activity: CameraActivity) {

    /** True from the start of a countdown until its picture is taken or it is dropped. */
    @Volatile
    @JvmField
    var busy: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    /** Counts millis (whole seconds) down, then takes a picture if the screen is still in pattern type. */
    fun startCountdown(type: PatternType, millis: Int) {
        if (busy) {
            return
        }
        busy = true
        showCount(millis / 1000)
        countDownTimer = object : CountDownTimer(millis.toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounded up, so a 3 s countdown shows 3, 2, 1.
                showCount(((millisUntilFinished + 999L) / 1000L).toInt())
            }

            override fun onFinish() {
                countDownTimer = null
                hideCount()
                busy = false
                if (activity.patternType == type) {
                    activity.takePicture()
                }
            }
        }.start()
    }

    /** Drops a running countdown without taking the picture. */
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        if (busy) {
            hideCount()
        }
        busy = false
    }

    /** The countdown belongs to the lens it started on, so a lens switch drops it. */
    fun onCameraSwitched() {
        release()
    }

    private fun showCount(seconds: Int) {
        val text = activity.countdownText ?: return
        text.text = seconds.toString()
        text.visibility = View.VISIBLE
    }

    private fun hideCount() {
        activity.countdownText?.visibility = View.GONE
    }
}
