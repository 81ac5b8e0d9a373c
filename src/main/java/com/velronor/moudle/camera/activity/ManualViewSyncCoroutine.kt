/*
 * Pushes the camera presenter's manual-control capabilities into the manual control view: whether
 * pro mode is available, then the exposure time, exposure compensation and ISO ranges, then
 * starting dial values. With stabilization on, the view's current values are written back through
 * its update setters; otherwise each is set to zero. The activity is asked to redraw the manual
 * settings and the camera UI only after that, so the redraw sees the new ranges and values.
 */
package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.view.CameraManualView2 as CameraManualView
import com.calvetec.camera2.camera.IsoRange
import android.util.Range

//刷新手动模式配置
suspend fun ManualViewSyncCoroutine(cameraActivity: CameraActivity) {
    val cameraManualView: CameraManualView = cameraActivity.cameraManualView2
    cameraManualView.setSupportManual(cameraActivity.cameraPresenter.isProModeAvailable())
    // The presenter gives the exposure-time ladder; the dial takes its bounds (none without a lens).
    val exposureTimes = cameraActivity.cameraPresenter.getExposureTimeRange()
    // minOf and maxOf throw on an empty collection, hence the isEmpty check. For times 100, 4000
    // and 250, the dial gets Range(100, 4000).
    cameraManualView.setExposureTimeRange(if (exposureTimes.isEmpty()) null else Range(exposureTimes.minOf { it }, exposureTimes.maxOf { it }))
    cameraManualView.setExposureCompensationRange(cameraActivity.cameraPresenter.getExposureCompensationRange())
    // IsoRange supplies min, max and step, passed on unchanged.
    val isoRange: IsoRange = cameraActivity.cameraPresenter.getIsoRange()
    //set iso range and step
    cameraManualView.setIsoRange(isoRange.min, isoRange.max, isoRange.step)
    //防抖模式下默认值的处理
    if (cameraActivity.cameraState.stabilizationEnabled) {
        val isoValue = cameraManualView.getSensitivity()
        val sValue = cameraManualView.getExposureTime()
        //设置对应的初始进度
        cameraManualView.updateSensitivity(cameraManualView.getSensitivity())
        cameraManualView.updateExposureTime(cameraManualView.getExposureTime())
        cameraManualView.setExposureCompensation(cameraManualView.getExposureCompensation())
    } else {
        // Outside stabilization, sensitivity, exposure time and compensation all start at zero.
        // Compensation takes a Float, hence 0f.
        cameraManualView.updateSensitivity(0)
        cameraManualView.updateExposureTime(0)
        cameraManualView.setExposureCompensation(0f)
    }
    //显示数据
    cameraActivity.updateManualSettingView()
    //改变UI
    cameraActivity.refreshCameraUi()

    // The shutter is set by hand only in manual (pro) mode.
    if (cameraActivity.cameraPresenter.isManualMode) {
        val cameraState = cameraActivity.cameraState
        val shutterSoundEnabled = cameraState.shutterSoundEnabled
        if (!shutterSoundEnabled && shutterSoundEnabled) {
            cameraState.shutterSoundEnabled = false
            cameraActivity.setFocusZoomMode(false)
        }
    }
}
