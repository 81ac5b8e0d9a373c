package app.camera4

import android.content.Context
import android.graphics.Point
import android.view.GestureDetector
import android.view.MotionEvent
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.view.CameraMarker

/**
 * Maps detector callbacks onto gestureTarget, which must be a CameraActivity; any other target
 * type makes the casts below throw.
 */
class FocusGestureListener(context: Context) : GestureDetector.SimpleOnGestureListener() {
    @JvmField
    var gestureTarget: CameraMarker? = null
    @JvmField
    val tapDetector: CameraTapDetector
    // 0 = idle, 1 = pressed, 2 = dragging
    @JvmField
    var touchState = 0
    @JvmField
    val downPoint = Point(0, 0)
    @JvmField
    val scrollPoint = Point(0, 0)

    init {
        tapDetector = CameraTapDetector(this, context, this)
    }

    /**
     * Returning true claims the gesture, so the detector goes on to deliver scroll, long-press and
     * tap callbacks for it.
     */
    override fun onDown(e: MotionEvent): Boolean {
        touchState = 0
        downPoint.x = e.x.toInt()
        downPoint.y = e.y.toInt()
        touchState = 1
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        val target = gestureTarget
        if (target != null) {
            val activity = target as CameraActivity
            // Wait until no other thread holds the camera state lock.
            synchronized(SyncLock::class.java) {}
            // The screen's long-press handling: focus locked at the point with its toast, then
            // the left menu refreshed or the touch handled.
            activity.onHGestureLongPress(e.x.toInt(), e.y.toInt())
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // The first scroll after a press switches to dragging. handleScroll always gets the
        // original down point and the latest position, not the per-event distances.
        if (touchState == 1) {
            touchState = 2
        }
        scrollPoint.x = e2.x.toInt()
        scrollPoint.y = e2.y.toInt()
        if (touchState == 2) {
            val target = gestureTarget
            if (target != null) {
                val start = downPoint
                val current = scrollPoint
                (target as CameraActivity).handleScroll(start, current, false)
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return super.onSingleTapConfirmed(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val target = gestureTarget
        if (target != null) {
            val x = e.x
            val y = e.y
            (target as CameraActivity).handleSingleTap(x, y)
        }
        return super.onSingleTapUp(e)
    }


}
