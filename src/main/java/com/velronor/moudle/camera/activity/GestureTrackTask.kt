/*
 * A timer task that takes the latest detected target rect from the activity on each run, turns its
 * centre into a joystick offset, and sends it as command 100 to the connected BLE device. When no
 * target is found, it eases the last offset towards zero over the next runs and sends zero after
 * five misses. In picture pattern with face detection, a target held near the preview centre for
 * longer than holdDelayMs fires the capture runnables once. The state used across runs is guarded
 * by synchronized(this).
 */
package com.velronor.moudle.camera.activity

import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import app.ble2.BleServerHolder
import app.camera.BlurDialogHelper
import app.camera.JoystickMath
import com.velronor.moudle.camera.bean.PatternType
import com.calvetec.bean.BleMessage
import com.calvetec.camera2.bean.TrackType
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils
import app.camera4.SyncLock
import java.util.TimerTask
import kotlin.math.pow
import kotlin.math.sqrt

class GestureTrackTask(val activity: CameraActivity) : TimerTask() {
    /**
     * Counts consecutive runs without a target, and is reset to 0 by each hit.
     */
    var stepIndex = 0

    /**
     * Reused for every send; fillCommand100 overwrites it before each transmission.
     */
    val commandBuffer = ByteArray(14)
    val holdDelayMs = 1500
    /**
     * Start of the current stay inside the centre zone; it is reset whenever the target is outside
     * the zone.
     */
    var lastMoveTime = System.currentTimeMillis()
    /**
     * Allows one capture per hold. It is cleared when capture fires and set again once the target
     * leaves the zone.
     */
    var armed = true
    /**
     * Unscaled offset of the last hit, which the miss branch eases from.
     */
    val lastTarget = Point()

    override fun run() {
        val rect = Rect()
        val screenW: Int
        val screenH: Int
        // Copies and clears the shared detection rect under the activity's lockObject, so each
        // detection is used by one run; no rect (or an empty one) on the next run counts as a miss.
        synchronized(activity.lockObject) {
            screenW = activity.mCameraPresenter.previewWidth
            screenH = activity.mCameraPresenter.previewHeight
            activity.previewRect?.let { rect.set(it) }
            activity.previewRect.toString()
            SyncLock.flush()
            activity.previewRect = null
        }
        // Serializes runs so that stepIndex, lastTarget, lastMoveTime and armed are never updated
        // by two runs at once.
        synchronized(this) {
            val server = BleServerHolder.server
            if (server.isConnected) {
                // A zero preview size skips the run. This also keeps relativeSize from dividing by
                // zero. Runs while disconnected do not count as misses.
                if (screenW > 0 && screenH > 0) {
                    // Fraction of the preview covered by the target, e.g. a 400x300 rect in
                    // 1920x1080 gives 120000/2073600 ≈ 0.058.
                    val relativeSize = rect.width() * rect.height().toFloat() / (screenW * screenH)
                    if (rect.width() > 0 && rect.height() > 0) {
                        stepIndex = 0
                        // Once levelEnabled is set, as the capture path below does, each hit sends
                        // an idle command 100 with 0 instead of a move.
                        if (activity.cameraState.levelEnabled) {
                            val idleCommand = DeviceIdUtils.buildCommand100(0)
                            server.sendMessage(idleCommand, BleMessage.Type.TRACK)
                            SyncLock.flush()
                        } else {
                            val centerX = rect.centerX()
                            val centerY = rect.centerY()
                            val presenter = activity.mCameraPresenter
                            val isFront = presenter.isFlipped
                            val angle = CameraDefaults.defaultFlashIndex
                            BlurDialogHelper.getInstance()
                            val coord: Point
                            if (server.currentDevice.isPrecisionDevice()) {
                                coord = JoystickMath.computeJoystickPoint(
                                    screenW,
                                    screenH,
                                    centerX,
                                    centerY,
                                    angle,
                                    isFront,
                                    true,
                                )
                                // Non-zero offsets smaller than 100 are pushed out to +/-100
                                val x = coord.x
                                // E.g. x = 40 becomes 100, x = -5 becomes -100, and 0 or 150 stay
                                // unchanged.
                                if (x > 0 && x < 100) {
                                    coord.x = 100
                                } else if (x > -100 && x < 0) {
                                    coord.x = -100
                                }
                                val y = coord.y
                                if (y > 0 && y < 100) {
                                    coord.y = 100
                                } else if (y > -100 && y < 0) {
                                    coord.y = -100
                                }
                            } else {
                                coord = JoystickMath.computeJoystickPoint(screenW, screenH, centerX, centerY, angle, isFront, false)
                            }
                            // Stored before the selfie scaling, so easing after a miss starts from
                            // the full offset.
                            lastTarget.set(coord.x, coord.y)
                            // A target covering more than 13% of the preview halves the offset,
                            // e.g. (300, -200) becomes (150, -100). Smaller targets are multiplied
                            // by thresholdRatio instead.
                            if (activity.cameraState.selfieMirror) {
                                if (relativeSize > 0.13f) {
                                    coord.x = (coord.x * 0.5).toInt()
                                    coord.y = (coord.y * 0.5).toInt()
                                } else {
                                    coord.x = (coord.x * activity.cameraState.thresholdRatio.toFloat()).toInt()
                                    coord.y = (coord.y * activity.cameraState.thresholdRatio.toFloat()).toInt()
                                }
                            }
                            DeviceIdUtils.fillCommand100(coord.x, coord.y, commandBuffer)
                            server.sendInChunks(commandBuffer)
                            activity.cameraState.selfieMirror
                            coord.toString()
                            SyncLock.flush()
                            if (activity.patternType == PatternType.PICTURE && activity.cameraState.faceDetectEnabled) {
                                // Pixel distance from the rect centre to the preview centre. E.g.
                                // in 1920x1080 a centre at (1200, 540) is 240 px away, beyond the
                                // 216 px zone (0.2 × 1080), so the hold timer restarts.
                                val distance = sqrt((rect.centerX() - (screenW shr 1)).toDouble().pow(2.0) + (rect.centerY() - (screenH shr 1)).toDouble().pow(2.0)).toInt()
                                if (distance > screenH * 0.2f || activity.cameraState.levelEnabled) {
                                    lastMoveTime = System.currentTimeMillis()
                                    armed = true
                                } else if (System.currentTimeMillis() - lastMoveTime > holdDelayMs) {
                                    if (armed) {
                                        armed = false
                                        // This routes later hits to the idle branch and, on the
                                        // next run, restarts the hold timer.
                                        activity.cameraState.levelEnabled = true
                                        // Skipped while a countdown is running; captureController
                                        // must be non-null.
                                        if (!activity.captureController!!.busy) {
                                            // Runnable 19 runs only for track-and-capture without
                                            // burst. Runnable 20 is posted whenever the controller
                                            // is not busy.
                                            if (activity.cameraState.trackType == TrackType.TRACK_AND_CAPTURE && !activity.cameraState.burstEnabled) {
                                                activity.runOnUiThread(CameraActionRunnable(19, activity))
                                            }
                                            SyncLock.flush()
                                            activity.handler!!.post(CameraActionRunnable(20, activity))
                                        }
                                    }
                                } else {
                                    // Still inside the zone but not yet held for holdDelayMs.
                                    Log.w(activity.tag, "gesture handling too close!")
                                }
                            }
                        }
                    } else {
                        // Target lost: ease the last offset towards zero, then stop after five misses
                        val next = stepIndex++
                        if (stepIndex >= 5) {
                            // Reached from the fifth consecutive miss onwards; each later miss
                            // sends zero again.
                            lastTarget.set(0, 0)
                            DeviceIdUtils.fillCommand100(0, 0, commandBuffer)
                            server.sendInChunks(commandBuffer)
                            SyncLock.flush()
                        } else {
                            // next is the pre-increment count, so misses one to four scale by 1/2,
                            // 1/3, 1/4 and 1/5. E.g. lastTarget x = 300 gives 150, 100, 75, 60,
                            // then 0.
                            val scale = Math.max(0.0f, 1.0f / (next + 2))
                            val targetX = lastTarget.x * scale
                            val targetY = lastTarget.y * scale
                            SyncLock.flush()
                            DeviceIdUtils.fillCommand100(targetX.toInt(), targetY.toInt(), commandBuffer)
                            server.sendInChunks(commandBuffer)
                            server.sendMessage(commandBuffer, BleMessage.Type.TRACK)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_STEP = 0
    }
}
