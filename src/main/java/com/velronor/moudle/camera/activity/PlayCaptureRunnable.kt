/*
 * Starts playback of a captured moment file on the camera activity's moment play view, with a
 * PathSaveCallback whose mode matches this runnable's mode. Mode 0 first sends an idle tracking
 * command over BLE when the connection is up. Any other mode hides the left camera panel and the
 * bottom bar before playing.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import app.ble2.BleServerHolder
import com.calvetec.camera2.camera.CaptureFile
import com.calvetec.bean.BleMessage
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils

class PlayCaptureRunnable(
    private val activity: CameraActivity,
    private val captureFile: CaptureFile,
    private val mode: Int
) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The command is sent only on a live connection. Otherwise playback starts without
                // it.
                val bleServer = BleServerHolder.server
                if (bleServer.isConnected()) {
                    // The idle track command (type 100, command 0) holds the gimbal still.
                    bleServer.sendMessage(DeviceIdUtils.buildCommand100(0), BleMessage.Type.TRACK)
                }
                // In mode 0 a missing play view is skipped silently, while the other branch
                // asserts the view exists and throws without it.
                activity.momentPlayView?.startMomentPlay(
                    captureFile.filePath,
                    PathSaveCallback(
                        activity,
                        captureFile,
                        0
                    )
                )
            }
            else -> {
                activity.hideCameraLeftView()
                // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
                // during playback.
                activity.bottomView.visibility = View.INVISIBLE
                activity.momentPlayView!!.startMomentPlay(
                    captureFile.filePath,
                    PathSaveCallback(
                        activity,
                        captureFile,
                        1
                    )
                )
            }
        }
    }
}
