package com.velronor.moudle.camera.activity

import com.google.android.gms.internal.measurement.j3_2
import com.calvetec.camera2.impl.CameraInitLambda

/**
 * Action 0 starts CameraInitLambda with the presenter. Any other action removes the landscape
 * guide and releases its player.
 */
class LandTestDispatchRunnable(val activity: LandTestActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                j3_2.u(kotlinx.coroutines.a0_2.l(kotlinx.coroutines.j0_2.l), null, CameraInitLambda(activity.cameraPresenter, null), 3)
            }
            else -> {
                val fragment = activity.landscapeGuide
                // Nothing happens when no guide is attached.
                if (fragment != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                    val playbackView = activity.landscapeGuide?.playbackView
                    if (playbackView != null) {
                        playbackView.player?.let { it.release() }
                        playbackView.player = null
                    }
                    // Cleared so the next click builds a fresh fragment and player.
                    activity.landscapeGuide = null
                }
            }
        }

    }

}
