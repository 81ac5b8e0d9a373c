/*
 * Runs one of two deferred test-screen tasks. Action 0 constructs CameraInitLambda with the
 * activity's camera presenter on the IO dispatcher, off the calling thread. Any other code removes
 * the guide fragment.
 */
package com.velronor.moudle.camera.activity

import com.calvetec.camera2.impl.CameraInitLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LandTestDispatchRunnable(val activity: LandTestActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch { CameraInitLambda(activity.cameraPresenter) }
            }
            else -> {
                val fragment = activity.landscapeGuide
                if (fragment != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                    // The playback player is released and set to null. The activity's fragment
                    // reference is then cleared, so a later load creates a new fragment.
                    val playbackView = activity.landscapeGuide?.playbackView
                    if (playbackView != null) {
                        playbackView.player?.let { it.release() }
                        playbackView.player = null
                    }
                    activity.landscapeGuide = null
                }
            }
        }

    }

}
