/*
 * Drives a zoom effect that follows an object's on-screen width. setMode picks zoom-in or zoom-out
 * and presets the zoom. start captures the preview size and schedules a ZoomStepTask on a Timer,
 * and stop cancels it and resets. In between, updateObjectRectF compares each new rect with the
 * first one seen after start and moves currentZoom step by step toward a target. Every public
 * method is synchronized on the manager: setMode is ignored while running, and updateObjectRectF
 * does nothing before start.
 */
package app.camera

import android.graphics.RectF
import android.util.Log
import android.util.Size
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.bean.SmartHitchcockState
import java.util.Timer
import kotlin.math.max
import kotlin.math.min

class SmartHitchcockManager {
    /**
     * MODE_ZOOM_IN or MODE_ZOOM_OUT; any other value makes start schedule no task.
     */
    @JvmField var mode = 0
    var running = false
    var cameraController: CameraActivityCallbacks2? = null
    var previewSize: Size? = null
    var objectRectF: RectF? = null
    var zoom = 0f
    var zoomTask: ZoomStepTask? = null
    var timer: Timer? = null

    /**
     * currentZoom is the zoom last sent during tracking, targetZoom the furthest zoom the object's
     * size has justified so far, and lastUpdateTime the time of the last step.
     */
    var currentZoom = 0f
    var lastUpdateTime = 0L
    var targetZoom = 0f


    @Synchronized
    fun start() {
        if (running) return
        cameraController?.run {
            // Read once per run; if it is null, updateObjectRectF returns early for the whole run.
            previewSize = activity.mCameraPresenter.previewSize?.size
            currentZoom = zoom
            when (mode) {
                MODE_ZOOM_IN -> {
                    onZoomChanged(zoom)
                    // Zoom-in passes false and a bound of 1, zoom-out passes true and 4, matching
                    // the limits updateObjectRectF clamps scale to.
                    zoomTask = ZoomStepTask(this@SmartHitchcockManager, false, zoom, 1f).apply {
                        current = zoom
                    }
                }

                MODE_ZOOM_OUT -> {
                    onZoomChanged(zoom)
                    zoomTask = ZoomStepTask(this@SmartHitchcockManager, true, zoom, 4f).apply {
                        current = zoom
                    }
                }
            }
            zoomTask?.run {
                lastValue = zoom
                timer = Timer().apply {
                    // First run after 100 ms, then every 16 ms, until stop cancels the timer.
                    schedule(this@run, 100, 16)
                }
            }
        }
        // Set even when there is no controller or the mode matches neither case, so stop must
        // still be called before setMode works again.
        running = true

    }

    @Synchronized
    fun updateObjectRectF(objectRectF: RectF?) {
        if (!running) return
        val previewSize = previewSize ?: return

        // The first rect after start becomes the fixed reference width, and zoom restarts at 4 for
        // zoom-in or 1 for zoom-out; a null rect here leaves the reference unset, so the next call
        // is treated as first again.
        if (this.objectRectF == null) {
            this.objectRectF = objectRectF
            if (mode == MODE_ZOOM_IN) {
                this.zoom = 4f
                this.targetZoom = 4f
                this.currentZoom = 4f
            } else {
                this.zoom = 1f
                this.targetZoom = 1f
                this.currentZoom = 1f
            }
            lastUpdateTime = System.currentTimeMillis()
            Log.d(TAG, "updateObjectRectF: objectRectF $objectRectF")
            return
        }

        val size = this.objectRectF!!.width()
        // After the reference is set, a null rect throws here.
        val target = objectRectF!!.width()

        cameraController?.run {
            if (mode == MODE_ZOOM_IN) {
                // 理论上放大的倍率
                val scale = Math.max(currentZoom - 1 + size / target, 1f)
                // scale is the current zoom adjusted by reference width over new width. From 4
                // with widths 100 then 200: max(4-1+0.5, 1) = 3.5, which is below the target by
                // more than 0.025, so the target drops to 3.5. A width of 80 instead gives 4.25,
                // which is above the target by more than 0.1 and reports the forward error.
                if (scale - targetZoom < -0.025) {
                    targetZoom = scale
                    if (1f - scale >= 0) targetZoom = 1f
                    onSmartHitchcockStateChanged(SmartHitchcockState.NORMAL)
                } else if (scale - targetZoom > 0.1) {
                    onSmartHitchcockStateChanged(SmartHitchcockState.MOVING_ERROR_FROWARD)
                }

                if (targetZoom < currentZoom) {
                    //跟随目标显示
                    val time =
                        (System.currentTimeMillis() - lastUpdateTime) / 1000f
                    // Moves a fraction of the gap equal to the seconds elapsed, e.g. 0.2 s from 4
                    // toward 3.5 gives 3.9; max stops overshoot when more than a second passed,
                    // and since lastUpdateTime is only refreshed here, idle time counts toward the
                    // next step.
                    val value = currentZoom + (targetZoom - currentZoom) * 1.0 * (time) //即t
                    currentZoom = max(value.toFloat(), targetZoom)
                    onZoomChanged(currentZoom)
                    lastUpdateTime = System.currentTimeMillis()
                }
            } else if (mode == MODE_ZOOM_OUT) {
                // Mirror of zoom-in, capped at 4: from 1 with widths 100 then 50, 1-1+2 = 2 raises
                // the target to 2; the back-off error compares scale with currentZoom rather than
                // targetZoom.
                val scale = min(currentZoom - 1 + size / target, 4f)
                Log.d(
                    TAG,
                    "updateObjectRectF: $scale\t$currentZoom\t$targetZoom, $objectRectF"
                )
                if (scale - targetZoom > 0.025) {
                    targetZoom = scale
                    if (4f - scale <= 0) targetZoom = 4f
                    onSmartHitchcockStateChanged(SmartHitchcockState.NORMAL)
                } else if (scale - currentZoom < -0.1) {
                    onSmartHitchcockStateChanged(SmartHitchcockState.MOVING_ERROR_BACK_OFF)
                }
                if (targetZoom > currentZoom) {
                    //跟随目标显示
                    val time =
                        (System.currentTimeMillis() - lastUpdateTime) / 1000f
                    val value = currentZoom + (targetZoom - currentZoom) * 1.0 * (time) //即t
                    currentZoom =
                        min(
                            value.toFloat(),
                            targetZoom
                        )
                    onZoomChanged(currentZoom)
                    lastUpdateTime = System.currentTimeMillis()
                }
            }
        }


    }

    @Synchronized
    fun setMode(mode: Int) {
        // Mode changes only between runs; tracking is cancelled before the preset zoom is applied.
        if (running) return
        this.mode = mode
        cameraController?.run {
            onCancelTracking()
            when (mode) {
                MODE_ZOOM_IN -> {
                    onZoomChanged(4f)
                    zoom = 4f
                }

                MODE_ZOOM_OUT -> {
                    onZoomChanged(1f)
                    zoom = 1f
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        // The timer is cancelled before its task. Clearing objectRectF makes the next start record
        // a new reference. zoom returns to 1 even in zoom-in mode, so starting again without
        // setMode begins at 1.
        if (!running) return
        running = false
        objectRectF = null
        cameraController?.run {
            zoomTask?.run {
                timer?.cancel()
                timer = null

                cancel()
                zoomTask = null
            }
            zoom = 1f
            activity.delayedReset()
        }
    }

    companion object {
        private const val TAG = "SmartHitchcockManager"
        const val MODE_ZOOM_IN = 1 // 变大
        const val MODE_ZOOM_OUT = 2 // 变小
    }
}
