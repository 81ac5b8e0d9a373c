/*
 * Turns user drags on a seek bar into face-reshape settings: mode 0 drives thin-face and any other
 * mode drives big-eye. For each user change it saves the raw progress to shared preferences,
 * stores the progress scaled by 0.01 on the activity's pattern helper, and then asks the camera
 * presenter to reapply the reshape parameters. Changes made in code, and a face view with no
 * listener, are ignored.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.widget.SeekBar
import com.velronor.moudle.camera.activity.CameraViewListener
import debug.DebugLog

class BeautifulSeekBarListener(
    val faceView: BeautifulFaceView,
    val mode: Int
) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> {
                // Only touch-driven changes get through, so setting the bar's progress from code
                // never rewrites the saved value.
                if (!fromUser || faceView.listener == null) {
                    return
                }

                val listener = faceView.listener
                // Progress 50 becomes 0.5f; the preference receives the unscaled 50.0f.
                val thinFaceValue = (progress * 0.01).toFloat()
                val pref = faceView.context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putFloat("BEAUTIFUL_THIN_FACE", progress.toFloat())
                // commit writes to disk synchronously, so this runs on every drag step on the
                // calling thread.
                editor.commit()

                // The cast assumes the face view's listener is a CameraViewListener; any other
                // type throws ClassCastException here.
                val activity = (listener as CameraViewListener).activity
                activity.patternHelper.faceThin = thinFaceValue
                // faceThin is assigned first, so the helper passed to the presenter already
                // carries the new value.
                activity.mCameraPresenter.applyReshapeParam(activity.patternHelper)
                DebugLog.getInstance().log("textLog111", "thinFaceValue :$thinFaceValue", true)
            }

            else -> {
                if (!fromUser || faceView.listener == null) {
                    return
                }
                val listener = faceView.listener
                val pref = faceView.context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putFloat("BEAUTIFUL_BIG_EYE", progress.toFloat())
                editor.commit()

                val activity = (listener as CameraViewListener).activity
                val bigEyeValue = (progress * 0.01).toFloat()
                // The big-eye value follows the same 0.01 scaling, e.g. progress 80 gives 0.8f.
                activity.patternHelper.eyesLarge = bigEyeValue
                activity.mCameraPresenter.applyReshapeParam(activity.patternHelper)
                DebugLog.getInstance()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
