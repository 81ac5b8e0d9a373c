/*
 * Builds zoom ranges for the back-side, non-legacy cameras in cameraSettings, classing each as
 * WIDE, BACK or TELE by its 35 mm focal length relative to the BACK camera. It then records
 * high-speed IDs and starts the controller under lock. zoomInfos and highSpeedIds are only
 * appended to here, and wideZoomInfo and teleZoomInfo are set only while null. With no camera
 * entries, only the feature flag is turned off.
 */
package com.calvetec.camera2.impl

import android.util.Range
import com.calvetec.camera2.bean.CameraZoomInfo
import com.calvetec.camera2.camera.LensFacing
import kotlin.math.roundToInt

/**
 * 从各摄像头信息构建多摄变焦段信息，并更新相机特性。
 */
internal fun CameraPresenter.buildZoomInfos() {
    if (cameraSettings.size() == 0) {
        cameraView.updateCameraFeatures(false)
    } else {
        val backInfo = cameraSettings.get(LensFacing.BACK.id)
        for (i in 0 until cameraSettings.size()) {
            val cameraId = cameraSettings.keyAt(i)
            val info = cameraSettings.valueAt(i)
            if (!info.isFrontFacing && !info.isLegacyDevice) {
                // Fully supported cameras get magnification 1. Others use their focal length over
                // the BACK camera's, so the BACK entry must exist. For example, 13 mm over 26 mm
                // gives 0.5, so ratios 1 to 10 become 0.5 to 5.
                val mag = if (info.isFullySupported) {
                    1f
                } else {
                    info.focalLength35mm / backInfo.focalLength35mm
                }
                var min = mag * info.minZoomRatio
                var max = mag * info.maxZoomRatio
                // A start below 1 is replaced by the BACK camera's own minimum, for example 0.5
                // becomes 0.6 when the BACK minimum is 0.6.
                if (backInfo.minZoomRatio < 1f && min < 1f) {
                    min = backInfo.minZoomRatio
                }
                if (mag != 1f) {
                    if (min > 1f) {
                        min = min.roundToInt().toFloat()
                    }
                    max = max.roundToInt().toFloat()
                }
                // Entries whose range collapses are skipped. A TELE minimum is at least 2:
                // magnification 1.4 gives min 1.4, which rounds to 1 and is then raised to 2.
                if (max > min) {
                    val kind: LensFacing
                    if (mag > 1f) {
                        min = min.coerceAtLeast(2f)
                        kind = LensFacing.TELE
                    } else if (mag < 1f) {
                        kind = LensFacing.WIDE
                    } else {
                        kind = LensFacing.BACK
                    }
                    val range = Range(min, max)
                    val zoomInfo = CameraZoomInfo(
                        info.cameraId,
                        kind,
                        info.focalLength35mm,
                        range,
                        mag
                    )
                    zoomInfos.add(zoomInfo)
                    // The first WIDE and TELE in cameraSettings key order are kept, chosen before
                    // sorting.
                    if (wideZoomInfo == null && kind == LensFacing.WIDE) {
                        wideZoomInfo = zoomInfo
                    }
                    if (teleZoomInfo == null && kind == LensFacing.TELE) {
                        teleZoomInfo = zoomInfo
                    }
                }
            }
        }
        zoomInfos.sortWith(CameraZoomInfo.FocalLengthComparator())
        zoomInfos.toString()
        // Unlike the loop above, this checks every entry, front and legacy included.
        for (i in 0 until cameraSettings.size()) {
            val cameraId = cameraSettings.keyAt(i)
            if (cameraSettings.valueAt(i).isHighSpeedVideo) {
                highSpeedIds.add(cameraId)
            }
        }
        // The controller is built only once and then reused. Params, preview and state are
        // applied under the lock.
        synchronized(lock) {
            if (cameraController == null) {
                cameraController = createController()
            }
            applyParams()
            startPreview()
            updateState()
        }
        cameraView?.updateCameraFeatures(true)
    }
}
