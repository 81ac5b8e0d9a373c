/*
 * Turns Camera2 capture results into CameraController state and UI updates. Each completed result
 * runs AF change tracking, copies AF and AE fields onto the controller, advances the numbered
 * still-capture sequence, runs a throttled focus-distance step, then posts sensor values to the
 * activity handler. Partial results run only the AE and AF handlers. captureState and stateCounter
 * on the controller carry the capture sequence between frames. This class's fields remember the
 * last AF state, AF mode and timings.
 */
package com.calvetec.camera2.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.SystemClock
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.camera2.bean.CameraMode
import java.util.Objects
import app.camera4.SyncLock

/**
 * Fields persist between callbacks. A new instance restarts lastAfState and lastAfMode at -1, so
 * its first result counts as a change.
 */
class CaptureStateCallback(val cameraState: CameraController) : CameraCaptureSession.CaptureCallback() {
    /**
     * When set, the next completed result clears it and calls stateCallback.onOpen() once.
     */
    var pendingCapture = false
    /**
     * Starting at -1 lets the first call pass the 16 ms gate.
     */
    var lastPreviewUpdateTime = -1L
        var lensState: Int? = null
        /**
         * Starting at -1 makes the first non-null AF state or mode in handleAfState count as a
         * change.
         */
        var lastAfState = -1
        var lastAfMode = -1
        var awaitingAfResult = false
    var lastFrameTime = 0L
        var afFocusReached = false
    /**
     * Used only in slow motion: the last in-range focus distance, and how many throttled passes in
     * a row repeated it.
     */
    var lastFocusDistance = 0f
        var stableFrameCount = 0
        companion object {
            /**
             * Null or any value outside the table gives "None", and describeAfMode below works the
             * same way.
             */
            @JvmStatic
            fun describeAfState(state: Int?): String {
                return when (state) {
                    0 -> "INACTIVE"
                    1 -> "PASSIVE SCAN"
                    2 -> "PASSIVE FOCUSED"
                    3 -> "ACTIVE SCAN"
                    4 -> "FOCUSED LOCKED"
                    5 -> "NOT FOCUSED LOCKED"
                    6 -> "PASSIVE UNFOCUSED"
                    else -> "None"
                }
            }

            @JvmStatic
            fun describeAfMode(mode: Int?): String {
                return when (mode) {
                    0 -> "OFF"
                    1 -> "AUTO"
                    2 -> "MACRO"
                    3 -> "VIDEO CONTINUOUS"
                    4 -> "PICTURE CONTINUOUS"
                    5 -> "EDOF"
                    else -> "None"
                }
            }
        }

    /**
     * Sensitivity goes to cameraState.afState and sensorValues.iso, and exposure time goes to both
     * exposureTime fields. Exposure compensation goes to isoSetting and sensorValues.maxIso, which
     * gets 0 when it is null. Values are copied on every call, and only the message is limited to
     * one per 16 ms of elapsedRealtime.
     */
    fun publishCameraParameters(result: CaptureResult) {
        val sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY)
        cameraState.afState = sensitivity
        cameraState.exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        result.get(CaptureResult.SENSOR_FRAME_DURATION)
        cameraState.isoSetting = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)
        result.get(CaptureResult.CONTROL_AWB_MODE)
        val sensorValues = cameraState.exposureRange
        sensorValues.iso = cameraState.afState
        sensorValues.exposureTime = cameraState.exposureTime
        val isoSetting = cameraState.isoSetting
        sensorValues.maxIso = isoSetting ?: 0
        val now = SystemClock.elapsedRealtime()
        if (now - lastPreviewUpdateTime >= 16) {
            lastPreviewUpdateTime = SystemClock.elapsedRealtime()
            val listener = cameraState.stateListener
            if (listener != null) {
                // The listener must be a CameraActivity with a handler. Otherwise this throws,
                // and onCaptureCompleted drops the exception.
                val activity= (listener as CameraActivity)
                val message =activity.handler!!.obtainMessage(3073, sensorValues)
                message.sendToTarget()
            }
        }
    }

    /**
     * captureState 1 waits for AF state 4, 5 or 0, then starts precapture (state 2), unless AE is
     * null or 2, in which case it captures at once (state 5). State 3 moves to 4 once AE is null,
     * 2, 4 or 5. State 4 captures once AE is anything but 5.
     */
    fun handleAeState(result: CaptureResult) {
        result.get(CaptureResult.SENSOR_SENSITIVITY)
        if (cameraState.captureState > 0) {
            describeAfMode(cameraState.resultAfMode)
            describeAfState(cameraState.resultAfState)
            result.get(CaptureResult.CONTROL_AF_TRIGGER)
            cameraState.lastAeLock
            result.get(CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER)
            cameraState.captureState
            synchronized(SyncLock::class.java) {}
            // Timeout: each result, partial or complete, seen while captureState > 0 adds one. The
            // 31st in a row resets the count and forces the still capture, and any non-positive
            // state also resets it.
            val count = ++cameraState.stateCounter
            if (count > 30) {
                cameraState.stateCounter = 0
                cameraState.setCaptureState(5)
               CameraController.requestStillCapture(cameraState)
            }
        } else {
            cameraState.stateCounter = 0
        }
        when (cameraState.captureState) {
            1 -> {
                val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                if (afState != null && (afState == 4 || afState == 5 || afState == 0)) {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState != null && aeState != 2) {
                        cameraState.setCaptureState(2)
                        CameraController.triggerPrecapture(cameraState)
                    } else {
                        cameraState.setCaptureState(5)
                        CameraController.requestStillCapture(cameraState)
                    }
                }
            }

            3 -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                if (aeState == null || aeState == 5 || aeState == 4 || aeState == 2) {
                    cameraState.setCaptureState(4)
                }
            }

            4 -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                if (aeState == null || aeState != 5) {
                    SyncLock.notifyChange()
                    cameraState.setCaptureState(5)
                    CameraController.requestStillCapture(cameraState)
                }
            }
        }
    }

    /**
     * Returns at once unless afRegionSupported, and acts only on changes, so a repeated AF state
     * or mode is ignored.
     */
    fun handleAfState(result: CaptureResult) {
        if (!cameraState.afRegionSupported) return
            val afState = result.get(CaptureResult.CONTROL_AF_STATE)
            if (afState != null && afState != lastAfState) {
                lastAfState = afState
                describeAfState(afState)
                describeAfMode(result.get(CaptureResult.CONTROL_AF_MODE))
                synchronized(SyncLock::class.java) {}
                if (awaitingAfResult && (afState == 2 || afState == 4 || afState == 5 || afState == 6)) {
                    // Reaching focus (PASSIVE FOCUSED or FOCUSED LOCKED) ends the wait, and a
                    // touch focus also clears the preview and reports recording state 3. States 5
                    // and 6 mark failure but keep waiting, so a later focused state can still
                    // succeed.
                    if (afState == 2 || afState == 4) {
                        SyncLock.notifyChange()
                        afFocusReached = true
                        awaitingAfResult = false
                        if (cameraState.touchFocus) {
                            cameraState.clearPreview()
                            cameraState.notifyRecordingState(3)
                        }
                    } else {
                        SyncLock.notifyChange()
                        afFocusReached = false
                    }
                }
            }
            val afMode = result.get(CaptureResult.CONTROL_AF_MODE)
            if (afMode != null && afMode != lastAfMode) {
                lastAfMode = afMode
                describeAfState(afState)
                describeAfMode(result.get(CaptureResult.CONTROL_AF_MODE))
                SyncLock.notifyAfModeChanged()
            }
    }

    /**
     * handleAeState must run after the controller fields below are refreshed from this result,
     * while handleAfState runs first and reads only the result.
     */
    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        handleAfState(result)
        // resultAfMode receives the AF mode and resultAfState the AF state; handleAeState passes
        // these to describeAfMode and describeAfState.
        cameraState.resultAfMode = result.get(CaptureResult.CONTROL_AF_MODE)
        result.get(CaptureResult.CONTROL_AE_MODE)
        cameraState.resultAfState = result.get(CaptureResult.CONTROL_AF_STATE)
        result.get(CaptureResult.CONTROL_AF_TRIGGER)
        cameraState.lastAeLock = result.get(CaptureResult.CONTROL_AE_STATE)
        result.get(CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER)
        val lens = result.get(CaptureResult.LENS_STATE)
        if (lens != null && lens != lensState) {
            lensState = lens
        }
        handleAeState(result)
        // The focus pass runs at most once per more than 33 ms of wall-clock time. A null AF mode
        // becomes -1 and skips the focus read, and lastFrameTime is stamped either way.
        if (System.currentTimeMillis() - lastFrameTime > 33L) {
            val afMode = result.get(CaptureResult.CONTROL_AF_MODE) ?: -1
            if (cameraState.isAutoFocusSupported() && afMode >= 0) {
                result.get(CaptureResult.LENS_FOCUS_DISTANCE)?.let { focus->
                    if (focus != cameraState.currentZoom && !(focus >= cameraState.minFocusDistance && focus <= cameraState.maxFocusDistance && cameraState.cameraMode == CameraMode.SLOW_MOTION)) {
                        cameraState.currentZoom = focus
                    }
                    // In slow motion an in-range distance must repeat. Samples 2.0, 2.0, 2.0, 2.0
                    // give counts 0 (recorded), 1, 2, 3, and currentZoom becomes 2.0 on the
                    // fourth, while a different value restarts the count.
                    if (focus >= cameraState.minFocusDistance && focus <= cameraState.maxFocusDistance && cameraState.cameraMode == CameraMode.SLOW_MOTION) {
                        if (focus == lastFocusDistance) {
                            if (++stableFrameCount >= 3) {
                                cameraState.currentZoom = focus
                            }
                        } else {
                            stableFrameCount = 0
                            lastFocusDistance = focus
                        }
                    }
                    // Manual focus reports the user's focusDistance flagged true, and otherwise
                    // currentZoom is reported flagged false.
                    if (cameraState.captureParams.manualFocus) {
                        CameraController.reportFocusDistance(cameraState, cameraState.captureParams.focusDistance, true)
                    } else {
                        CameraController.reportFocusDistance(cameraState, cameraState.currentZoom, false)
                    }
                }
            }
            result.get(CaptureResult.SCALER_CROP_REGION)
            cameraState.zoomProgress
            if (cameraState.videoOutput != null) {
                 CameraActivity.DEFAULT_CAMERA_REQUEST_CODE
            }
            lastFrameTime = System.currentTimeMillis()
        }
        try {
            publishCameraParameters(result)
        } catch (e: Exception) {
        }
        super.onCaptureCompleted(session, request, result)

        if (pendingCapture) {
            pendingCapture = false
            result.frameNumber
            SyncLock.notifyChange()
             cameraState.stateCallback?.onOpen()
        }
    }

    /**
     * Runs AE before AF. The controller's resultAf* fields aren't refreshed here, so handleAeState
     * sees the values from the last completed result.
     */
    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        handleAeState(partialResult)
        handleAfState(partialResult)
        super.onCaptureProgressed(session, request, partialResult)
    }

    override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
        if ((request.tag as? FilterCameraLoader2.CaptureRequestTag)?.type === FilterCameraLoader2.CaptureRequestType.CAPTURE) {
            Objects.toString(session)
            synchronized(SyncLock::class.java) {
            }
        }
        super.onCaptureStarted(session, request, timestamp, frameNumber)
    }


}
