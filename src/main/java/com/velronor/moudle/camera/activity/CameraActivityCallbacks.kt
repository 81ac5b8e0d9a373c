/*
 * Routes camera, dialog, recording, zoom and result events from several listener interfaces back
 * into one CameraActivity, reading and writing its fields directly. Recording state is shared:
 * onRecordStatus sets the flag in ListenerHub and mCameraState, and switchPattern reads the hub
 * flag to block pattern changes while recording. onActivityResult stores the same-style template,
 * shot group and shot index, and onRecordStatus later uses that index to find the current
 * storyboard. Work that must run on the activity's thread is posted to activity.handler as
 * messages or CameraActionRunnable actions instead of being run inline.
 */
package com.velronor.moudle.camera.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.DelayTime
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.TrackInfo
import com.velronor.moudle.camera.view.EmptyCallback
import com.velronor.moudle.camera.view.SeekBarCallback
import com.velronor.moudle.camera.view.ViewCallback
import com.velronor.moudle.camera.view.ZoomCallback
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.camera2.camera.CameraEventListener
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.camera.RecordStatusListener
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.ToastHelper
import debug.DebugLog
import app.device.DialogCallback
import hub.ListenerHub
import logging.LogHelper
import app.util.AppUtil
import camera.CameraProgressCallback
import camera.ui.SmartMomentStatusListener
import app.camera2.ListRefreshTask

class CameraActivityCallbacks(val activity: CameraActivity) :
    ActivityResultCallback<Any?>,
    SeekBarCallback,
    EmptyCallback,
    CameraEventListener,
    DialogCallback,
    SmartMomentStatusListener,
    ViewCallback,
    ZoomCallback,
    CameraProgressCallback,
    RecordStatusListener,
    CameraPresenter.TrackNotify {

        /**
         * The cast throws if the result is not an ActivityResult. Only the result code 8913049
         * with non-null data is handled; any other result leaves the activity unchanged.
         */
        override fun onActivityResult(result: Any?) {
            val result = result as ActivityResult
            val tag = activity.tag
            val resultCode = result.resultCode
            if (resultCode == 8913049) {
                val i = result.data
                if (i != null) {
                    // The three extras are read together, and the shot index falls back to -1 when
                    // its extra is absent, which onRecordStatus later treats as no shot.
                    if (i.hasExtra("TSS.TEMPLATE")) {
                        activity.takeSameStyleTemplate = i.getParcelableExtra<TakeSameStyleTemplate>("TSS.TEMPLATE")
                        activity.takeSameStyleShotGroup = i.getParcelableExtra<TakeSameStyleShotGroup>("TSS.SHOT_GROUP")
                        activity.shotGroupIndex = i.getIntExtra("TSS.SHOT_GROUP_POSITION", -1)

                        activity.takeSameStyleTemplate
                        activity.takeSameStyleShotGroup
                        // Tutorial and selection setup run only when both parcelables are present;
                        // a template without a shot group is stored but nothing is shown.
                        if (activity.takeSameStyleTemplate != null) {
                            if (activity.takeSameStyleShotGroup != null) {
                                activity.resetTimerState()
                                activity.showTakeSameStyleTutorial()
                                val shotGroup = activity.takeSameStyleShotGroup!!
                                TakeSameStyleSelectionCallback(activity).invoke(shotGroup)
                            }
                        }
                    } else {
                        // A matching result that carries no template closes any tutorial that is
                        // showing.
                        activity.hideTutorial()
                        activity.dismissTutorial()
                    }
                }
            }
        }

    /**
     * nearTarget selects manual mode 1, otherwise 2, and both zoom layers get the same flag through setMoveIn.
     * Either !! throws if its field is null.
     */
    override fun setHitchcockNearTarget(nearTarget: Boolean) {
        DebugLog.getInstance()
        DebugLog.log("TAG_SMART_HITCHCOCK", if (nearTarget) " 靠近目标" else "远离目标", true)
        activity.hitchcockManager!!.setMode(if (nearTarget) 1 else 2)
        val zoomView = activity.intelligenceZoomView!!
        zoomView.setMoveIn(nearTarget)
    }

    override fun switchPattern(patternType: PatternType) {
        try {
            // The hub flag is set by onRecordStatus, so a switch requested during recording only
            // shows a rotated toast.
            if (ListenerHub.getInstance().recording) {
                ToastHelper.getInstance().showWithRotation(activity.currentActivity, R.string.please_recording_first_before_using_other_features, activity.messageOffset)
                return
            }
            val tag = activity.tag
            patternType.toString()
            // Choosing the current pattern again returns early, so its panels and record UI are
            // not reset.
            if (patternType == activity.patternType) {
                return
            }
            // Side panels close and the zoom panel shows before the switch; the time bar of
            // the old pattern is cleared after it.
            activity.dismissPanels()
            activity.updateZoomViews()
            activity.showPatternSelect(patternType)
            activity.resetRecordUi()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addTrackThumbnail(bitmap: Bitmap?) {
        // A null bitmap, or a time-lapse dialog that is missing or hidden, drops the thumbnail.
        if (bitmap != null) {
            val dialog = activity.timeLapseDialog
            if (dialog != null && dialog.isShowing) {
                val trackItem = TrackInfo(bitmap)
                // The item is appended and the whole adapter is refreshed, and then the start
                // button is re-evaluated for the new track count.
                dialog.trackItems.add(trackItem)
                dialog.trackAdapter?.notifyDataSetChanged()
                DebugLog.getInstance()
                dialog.updateStartButton()
                DebugLog.getInstance()
                // The delay list is rebuilt only while at least one shot remains.
                if (dialog.remainingShots >= 1) {
                    val delayTimes = dialog.delayTimes
                    delayTimes.clear()
                    val context = dialog.activity
                    val list = ArrayList<DelayTime>()
                    val stringArray = context.resources.getStringArray(R.array.normal_delay_times)
                    // Each entry of normal_delay_times maps to a delay in milliseconds
                    for (i in stringArray.indices) {
                        val name = stringArray[i]
                        // Index 1 gives 60000 ms (one minute) and index 7 gives 10800000 ms (three
                        // hours); any entry after index 7 gets 1 ms.
                        val delay = when (i) {
                            0 -> 0L
                            1 -> 60000L
                            2 -> 300000L
                            3 -> 600000L
                            4 -> 1800000L
                            5 -> 3600000L
                            6 -> 7200000L
                            7 -> 10800000L
                            else -> 1L
                        }
                        list.add(DelayTime(name, delay))
                    }
                    // The first entry, whose delay is 0, is dropped, so the list the dialog shows
                    // starts at the one-minute delay.
                    list.removeAt(0)
                    delayTimes.addAll(list)
                    dialog.durationAdapter?.notifyDataSetChanged()
                }
                // With exactly one shot left, the selection moves down one place to match the
                // shorter list. For example, a selection of 3 scrolls to 2, and 0 stays at 0.
                val selectedIndex = if (dialog.remainingShots == 1) {
                    if (dialog.selectedDelayIndex > 0) dialog.selectedDelayIndex - 1 else 0
                } else {
                    dialog.selectedDelayIndex
                }
                dialog.durationPicker?.scrollToIndex(selectedIndex)
                DebugLog.getInstance()
                dialog.isDelayChanged()
                // The refresh is posted to the dialog's handler, so it runs after the current call
                // finishes.
                dialog.handler.post(ListRefreshTask(dialog, 0))
            }
        }
    }

    override fun onOrientationChanged(orientationType: OrientationType) {
        val audioDisplayUtils = AudioDisplayUtils.getInstance()
        // The rotation derived from the orientation turns the screen's recording views.
        val rotationDegrees: Int = AudioDisplayUtils.getRotationDegrees(orientationType)
        activity.onRotationChanged(rotationDegrees)
    }

    override fun onResult(dialog: Dialog?, confirm: Boolean) {
        // The preview restarts for every dialog result, whether or not it was confirmed.
        activity.mCameraPresenter.startPreview()
    }

    override fun onEvent(event: Int, b: Boolean) {
        val handler = activity.handler
        if (handler != null) {
            // The event code is sent as the obj of message 2500. If the activity has no handler,
            // the event is lost.
            val message = handler.obtainMessage(2500, event)
            message?.sendToTarget()
        }
    }

    override fun onRecordStatus(recordStatus: RecordStatus) {
        val tag = activity.tag
        recordStatus.toString()
        // The latest status is stored before any branch runs, so it is updated even for statuses
        // that are otherwise ignored.
        activity.recordStatus = recordStatus
        if (recordStatus == RecordStatus.FAILED) {
            // On failure, action 10 is posted and both recording flags are cleared, which lets
            // switchPattern accept changes again.
            activity.handler!!.post(CameraActionRunnable(10, activity))
            ListenerHub.getInstance().setRecording(false)
            activity.mCameraState.recording = false
        } else if (recordStatus == RecordStatus.START) {
            ListenerHub.getInstance().setRecording(true)
            activity.mCameraState.recording = true

            // 开始录像
            if (activity.patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
                // 开始录像
                activity.intelligenceZoomView!!.updateRecordingIcon(true)

                // The shutter sound plays unless the SOUND_STATE preference is false; the
                // preference defaults to true.
                if (AppUtil.getBooleanPref(activity.currentActivity, "SOUND_STATE", true)) {
                    AudioDisplayUtils.getInstance()
                    try {
                        AudioDisplayUtils.getInstance().playFromAssets(
                            activity.currentActivity,
                            "beep/camera_shutter_record_start.wav"
                        )
                    } catch (e: Exception) {
                        // 播放音效失败不影响功能
                        DebugLog.getInstance()
                        e.toString()
                    }
                }
                // For the hitchcock pattern, message 3068 is queued 30000 ms (30 s) after
                // recording starts.
                activity.handler!!.sendEmptyMessageDelayed(3068, 30000L)
            }
            // In same-style shooting the progress indicator restarts from 0 for the current shot.
            if (activity.takeSameStyleShotGroup != null) {
                // getOrNull returns null for the -1 default or for any index outside the
                // storyboards, and in that case the progress stays as it is and only a log line is
                // written.
                val shot = activity.takeSameStyleShotGroup?.storyboards?.getOrNull(activity.shotGroupIndex)
                if (shot == null) {
                    LogHelper.logIndexed("startVideoRecordOperation: null shot[", activity.shotGroupIndex, "]", activity.tag)
                } else {
                    shot.toString()
                    activity.mBottomView.setTSSVideoProgress(0f)
                    val indicator = activity.mBottomView.progressIndicator
                    indicator.setProgress(0)
                    indicator.visibility = View.VISIBLE
                }
            }
        } else if (recordStatus == RecordStatus.RECORDING) {
            // 在录像中
            val handler = activity.handler
            if (handler != null) {
                // While recording continues, action 11 is posted; statuses other than FAILED,
                // START and RECORDING do nothing beyond being stored.
                handler.post(CameraActionRunnable(11, activity))
            }
        }
    }
}
