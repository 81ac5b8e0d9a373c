/*
 * Returns the camera surface's drawing rect. When the activity has no surface container, it falls
 * back to a screen-sized rect at the origin.
 */
package com.velronor.moudle.camera.activity

import android.graphics.Rect
import android.util.Size
import app.common2.CommonUtils
import app.camera4.SyncLock

class DrawingRectHolder(val activity: CameraActivity) {
    val previewSize: Size = CommonUtils.getScreenSize(activity)

    fun computeDrawingRect(): Rect {
        val rect = Rect(0, 0, previewSize.width, previewSize.height)
        val surface = activity.surfaceContainer
        if (surface != null) {
            surface.getDrawingRect(rect)
        }
        rect.toString()
        synchronized(SyncLock::class.java) {}
        return rect
    }
}
