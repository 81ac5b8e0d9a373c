/*
 * Receives window insets for one of two activity kinds, picked by type, and returns them
 * unchanged. On API 28 and above, a full-screen activity applies the insets and any display
 * cutout. A camera activity stores the converted insets on every API level. Below API 28, both
 * kinds log a warning instead of applying anything.
 */
package com.velronor.moment.takesame

import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import com.velronor.moudle.camera.activity.BaseCameraActivity

class WindowInsetsApplier(private val activity : AppCompatActivity, private val type : Int) :
    View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsets
    ): WindowInsets {
        when(type){
            0 -> {
                // The cast checks and smart-casts activity, so type 0 requires a BaseFullActivity
                // or the listener throws.
                activity as BaseFullActivity
                val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    activity.applyWindowInsets(windowInsets)

                    //刘海屏的区域
                    val mDisplayCutout = windowInsets.displayCutout
                    if(mDisplayCutout != null){
                        activity.applyDisplayCutout(mDisplayCutout)

                    }
                }else{
                    Log.w("BaseFullActivity", "onApplyWindowInsets: ignore setting inset when android api is lower than 9!")
                }


                return insets
            }

            else -> {
                activity as BaseCameraActivity
                val tag = activity.tag
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
                // Assigned before the version check, so the camera activity holds the latest
                // insets on every API level.
                activity.insetsController = windowInsetsCompat
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
                    windowInsetsCompat.displayCutout
                }else{
                    Log.w(tag, "onApplyWindowInsets: ignore setting inset when android api is lower than 9!")
                }

                return insets
            }
        }


    }

}
