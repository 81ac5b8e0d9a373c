/*
 * Turns system broadcasts into actions on a CameraActivity, which must be assigned to activity
 * before any broadcast arrives. A battery-changed intent becomes a percentage shown in the
 * activity's status layout. A close-system-dialogs intent with reason homekey or recentapps stops
 * the current pattern, but only in five pattern modes. onReceive is final, so subclasses cannot
 * change this dispatch.
 */
package com.velronor.moudle.camera.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import callback.ActivityRef
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.StatusLayout

open class MyBroadcastReceiver : BroadcastReceiver() {
    var activity: ActivityRef? = null

    final override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
            // level----------当前电量
            // scale----------总电量
            val level = intent.getIntExtra("level", 0)
            val scale = intent.getIntExtra("scale", 100)
            // Integer math truncates, so level 2 with scale 3 gives 66, and level 45 with scale
            // 100 gives 45.
            val progress = level * 100 / scale
            // activity must already hold a CameraActivity, or the cast throws.
            val activity = activity as CameraActivity
            // statusLayout must already be non-null, or this throws.
            val statusLayout = activity.statusLayout!!
            // The percentage goes to the status layout's phone battery icons as a Float.
            StatusLayout.applyPhoneBattery(statusLayout, progress.toFloat())
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
            // A missing reason extra, or any reason other than the two checked below, leaves the
            // activity untouched.
            val reason = intent.getStringExtra("reason")
            if (reason != null) {
                if (reason == "homekey") {
                    //表示按了home键,程序行动到后台
                    val activity = activity as CameraActivity
                    // Only these five pattern types are stopped when Home is pressed; any other
                    // mode keeps running.
                    if (activity.patternType == PatternType.FANTASY_ROTATE || activity.patternType == PatternType.PANORAMIC || activity.patternType == PatternType.MOMENT_INCEPTION || activity.patternType == PatternType.TIME_LAPSE_MOVING || activity.patternType == PatternType.TIME_LAPSE) {
                        activity.momentPlayView!!.stopPattern(activity.patternType)
                    }
                } else if (reason == "recentapps") {
                    //表示长按home键,显示最近使用的程序列表
                    val activity = activity as CameraActivity
                    // This is the same five-type check used for Home, applied when the recent apps
                    // list is opened.
                    if (activity.patternType == PatternType.FANTASY_ROTATE || activity.patternType == PatternType.PANORAMIC || activity.patternType == PatternType.MOMENT_INCEPTION || activity.patternType == PatternType.TIME_LAPSE_MOVING || activity.patternType == PatternType.TIME_LAPSE) {
                        activity.momentPlayView!!.stopPattern(activity.patternType)
                    }
                }
            }
        }
    }
}
