package com.velronor.moudle.camera.activity

import android.os.CountDownTimer

/**
 * Continuous zoom of the camera screen while a gimbal zoom key is held: once started, the timer
 * moves the zoom one step per tick, in or out as increase says, between 1x and the lens maximum,
 * and keeps the zoom bar in step. The key release stops it.
 */
class ZoomController(private val activity: CameraActivity) {

    companion object {
        /** Time between two zoom steps, in milliseconds. */
        const val STEP_INTERVAL_MS = 50L

        /** Zoom factor added or taken away on each step. */
        const val ZOOM_STEP = 0.05f
    }

    /** True zooms in, false zooms out. */
    @Volatile
    @JvmField
    var increase: Boolean = true

    /** True from the timer's start until it is stopped or reaches a zoom limit. */
    @Volatile
    @JvmField
    var running: Boolean = false

    @JvmField
    val timer: CountDownTimer = object : CountDownTimer(Long.MAX_VALUE, STEP_INTERVAL_MS) {
        override fun onTick(millisUntilFinished: Long) {
            running = true
            if (!step()) {
                stopTimer()
            }
        }

        override fun onFinish() {
            running = false
        }
    }

    /**
     * Moves the zoom one step. Returns false when there is no lens to zoom or the zoom has
     * reached 1x (zooming out) or the lens maximum (zooming in).
     */
    fun step(): Boolean {
        val presenter = activity.cameraController
        val controller = presenter.cameraController ?: return false
        // The controller's getZoom reports the lens's largest zoom factor.
        val maxZoom = controller.getZoom()
        if (maxZoom <= 1.0f) {
            return false
        }
        val current = presenter.currentZoom
        val next = if (increase) {
            Math.min(current + ZOOM_STEP, maxZoom)
        } else {
            Math.max(current - ZOOM_STEP, 1.0f)
        }
        if (next == current) {
            return false
        }
        presenter.setZoom(next)
        activity.zoomFocusLayout.setZoomProcessPercent((next - 1.0f) / (maxZoom - 1.0f))
        return true
    }

    /** Ends the continuous zoom, as on the release of the zoom key. */
    fun stopTimer() {
        timer.cancel()
        running = false
    }

    /** Ends any continuous zoom when the screen pauses or goes away. */
    fun stop() {
        stopTimer()
    }
}
