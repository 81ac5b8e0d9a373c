/*
 * Handles the test screen's buttons, with the action code picking the behaviour. Action 0 calls
 * updateTime(0L) on the shared BLE server and opens the camera activity. Action 1 loads two fixed
 * video files from the DCIM album into a merge playback fragment as a magic-clone video template.
 * Action 2 runs the video processor on one fixed file, and any other code toggles the
 * object-selection animation.
 */
package com.velronor.moudle.camera.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.ble2.BleServerHolder
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.ObjectSelectAnimationView
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import merger.MergerPlaybackFragment
import video.VideoFileProcessor
import java.io.File
import java.util.ArrayList

class LandTestClickListener(val activity: LandTestActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, CameraActivity::class.java)
                BleServerHolder.server.updateTime(0L);
                activity.startActivity(intent)
            }
            1 -> {
                // The fragment is created once and kept on the activity, so repeated clicks reuse
                // it and its merge listener.
                if (activity.landscapeGuide == null) {
                    activity.landscapeGuide = MergerPlaybackFragment()
                    activity.landscapeGuide?.listener = LandTestMergeListener(activity)
                }
                val paths = ArrayList<String>()
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                var path = File(FilePathUtils.getDcimAlbumDir(activity), "VID_20240221_152449.mp4").absolutePath
                paths.add(path)
                path = File(FilePathUtils.getDcimAlbumDir(activity), "VID_20240221_164745.mp4").absolutePath
                paths.add(path)

                val dstFile = File(dcimDir, "Demo_Camera")
                if (paths.size == 0) {
                    dstFile.absolutePath
                } else {
                    activity.landscapeGuide!!.loadTemplate(activity.application, PatternType.MOMENT_MAGIC_CLONE_VIDEO, paths)
                    // The fragment is added to the container only if it is not already attached,
                    // and commitNow makes the add happen synchronously.
                    if (!activity.landscapeGuide!!.isAdded) {
                        val fragmentTransaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
                        fragmentTransaction.add(R.id.test_fl_fragment_container, activity.landscapeGuide!!)
                        fragmentTransaction.commitNow()
                    }
                }
            }
            2 -> {
                val bestDir = FilePathUtils.getDcimAlbumDir(activity.applicationContext)
                val file = File(bestDir, "VID_20221112_173637_29.mp4")
                // A missing file is skipped without any message. The processor is built with a
                // null argument.
                if (file.exists()) {
                    VideoFileProcessor(null).process(file.absolutePath)
                }
            }
            else -> {
                val animationView = activity.findViewById<ObjectSelectAnimationView>(R.id.test_ObjectSelectAnimationView)
                // Works as a toggle: a running animation is cancelled and its running flag cleared
                // by hand, and otherwise playAnimation starts it.
                if (animationView.running) {
                    animationView.animator?.cancel()
                    animationView.running = false
                } else {
                    animationView.playAnimation()
                }
            }
        }
    }

}
