/*
 * Answers settings and dialog callbacks for one of two screens chosen by kind: 0 targets the
 * camera activity, anything else the home activity. On the camera screen it opens one of three AI
 * calibration dialogs, passes a manual white balance temperature to the presenter and posts a help
 * event. On the home screen it checks device state and opens the Bluetooth connection help screen.
 * Each method branches on kind first and only then casts mActivity, so a method with no branch for
 * the current kind does nothing.
 */
package com.velronor.moudle.camera.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.ble2.BleServerHolder
import app.ble2.GimbalControlSysSelectorImpl
import org.greenrobot.eventbus.EventBus
import com.google.android.exoplayer2.StatelessCallbacks
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.firebase.messaging.SharedCallbacks
import com.velronor.moudle.camera.R
import com.velronor.settings.type.PtzSettingType
import com.calvetec.app.activity.BtConnectionHelpActivity
import com.calvetec.camera2.camera.features.AWBMode
import com.velronor.pro.activity.HomeProActivity
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import com.calvetec.hohempro.view.PermissionManager
import app.nav.GlideUtils
import sytatia.DialogListener
import event.OpenHelpEvent
import app.settings.SettingsActionListener
import app.device.CommonOrientationDialog

/**
 * With kind 0, mActivity must be a CameraActivity. With any other kind, it must be a
 * HomeActivity, or the casts below throw.
 */
class CameraDialogCallback(val mActivity: BaseLibActivity, val kind: Int) :
    SettingsActionListener, DialogListener {
    /**
     * Acts only for kind 0 and the AI_MINOR_ADJUSTMENTS type. It takes the first match among
     * recording in progress, pendingVlcFlag set, or neither, and shows the dialog for that case.
     */
    override fun showAiCalibrationDialog(type: PtzSettingType) {
        when (kind) {
            0 -> {
                if (type == PtzSettingType.AI_MINOR_ADJUSTMENTS) {
                    val cameraActivity = this.mActivity as CameraActivity
                    if (RecordingState.getInstance().isRecording) {
                        // The dialog field doubles as a guard, so repeat calls show nothing while
                        // a dialog is stored there. This recording hint and the later turn-on hint
                        // share the same field, so either one being stored blocks the other.
                        if (cameraActivity.aiCalibrationHintDialog == null) {
                            val message = cameraActivity.currentActivity.resources
                                .getString(R.string.stop_recording_set_ai_calibration)
                            val okText = cameraActivity.currentActivity.resources.getString(R.string.ok)
                            val dialog = CommonOrientationDialog(
                                cameraActivity.currentActivity, "", message, "", okText, StatelessCallbacks(13)
                            )
                            // Stored before the dismiss listener is attached and the dialog is
                            // shown. The handler gets code 0, distinct from the 1 and 2 used by
                            // the other two dialogs.
                            cameraActivity.aiCalibrationHintDialog = dialog
                            dialog.setOnDismissListener(DialogDismissHandler(0, cameraActivity))
                            cameraActivity.aiCalibrationHintDialog!!.show()
                        }
                    } else if (GimbalControlSysSelectorImpl.getInstance().pendingVlcFlag) {
                        // Unlike the hint dialogs, this one has a title and both cancel and ok
                        // buttons, and its callback wraps CalibrationSettingsAction. Its strings
                        // come from the remote module's resources, not this module's.
                        if (cameraActivity.aiCalibrationSettingsDialog == null) {
                            val activity: AppCompatActivity = cameraActivity.currentActivity
                            val confirmAction = CalibrationSettingsAction(cameraActivity)
                            val dismissHandler = DialogDismissHandler(1, cameraActivity)
                            val title = activity.resources
                                .getString(com.velronor.remote.R.string.ai_calibration_settings)
                            val hint = activity.resources
                                .getString(com.velronor.remote.R.string.ai_calibration_settings_dialog_hint)
                            val cancelText = activity.resources.getString(com.velronor.remote.R.string.cancel)
                            val okText = activity.resources.getString(com.velronor.remote.R.string.ok)
                            val dialog = CommonOrientationDialog(
                                activity, title, hint, cancelText, okText, SharedCallbacks(confirmAction, 21)
                            )
                            dialog.setOnDismissListener(dismissHandler)
                            cameraActivity.aiCalibrationSettingsDialog = dialog
                            dialog.show()
                        }
                    } else if (cameraActivity.aiCalibrationHintDialog == null) {
                        val message = cameraActivity.currentActivity.resources
                            .getString(R.string.turn_on_ai_vision_calibration)
                        val title = cameraActivity.currentActivity.resources
                            .getString(R.string.ai_calibration_settings)
                        val okText = cameraActivity.currentActivity.resources.getString(R.string.ok)
                        val dialog = CommonOrientationDialog(
                            cameraActivity.currentActivity, title, message, "", okText, StatelessCallbacks(14)
                        )
                        cameraActivity.aiCalibrationHintDialog = dialog
                        dialog.setOnDismissListener(DialogDismissHandler(2, cameraActivity))
                        cameraActivity.aiCalibrationHintDialog!!.show()
                    }
                }
            }
        }
    }

    /**
     * Does nothing for kind 0.
     */
    override fun checkDeviceStatus() {
        when (kind) {
            0 -> {}
            else -> (this.mActivity as HomeProActivity).run {
                val server = BleServerHolder.server
                // An activated device takes priority, and the connection dialog is shown with the
                // current device even when it is disconnected. Otherwise the camera permission
                // dialog appears only when there is no connection and the camera activity is not
                // open.
                if (server.settings.isActivate) {
                    showDeviceConnectionDialog(5, server.currentDevice)
                } else if (!server.isConnected && !GlideUtils.isCameraActivityOpen) {
                    PermissionManager.getInstance().showCameraPermissionDialog(this)
                }
            }
        }
    }

    /**
     * @param type 被切换到的白平衡模式
     */
    override fun onAwbModeChanged(type: Any, minValue: Int) {
        // Ignored for kinds other than 0. The mode is compared by identity (===) with AWBMode.OFF.
        when (kind) {
            0 -> {
                // Only a switch to AWBMode.OFF acts: its minValue is the colour temperature.
                if (type === AWBMode.OFF) {
                    (this.mActivity as CameraActivity).mCameraPresenter.setColorTemperature(minValue)
                }
            }
        }
    }

    /**
     * Kind 0 posts OpenHelpEvent on the default EventBus for any subscriber. Other kinds build an
     * explicit intent for BtConnectionHelpActivity and hand it to SharedHelpers.startActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    override fun onActionTriggered() {
        when (kind) {
            0 ->
                EventBus.getDefault().post(OpenHelpEvent())
            else -> with(this.mActivity as HomeProActivity) {
                val intent = Intent(this.currentActivity, BtConnectionHelpActivity::class.java)
                SharedHelpers.startActivity(
                    GlideUtils.getInstanceUnsafe(),
                    intent,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    currentActivity,
                    intent,
                )
            }
        }
    }
}
