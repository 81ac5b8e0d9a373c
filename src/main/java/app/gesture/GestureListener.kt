/*
 * Maps GestureDetector callbacks to behaviour selected by kind, casting the Any target inside each
 * branch. Kind 0 forwards long presses to an AdImageTarget. Kind 1 turns horizontal flings into
 * tutorial page changes. Kind 3 toggles double-tap zoom on a ZoomImageView, kind 4 reports taps to
 * the shared BLE server, and kind 5 shows a ripple on touch-down. Kind 2 defers to the base
 * listener in every callback. The return values decide whether each event counts as consumed.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.velronor.moment.takesame.TakeSameStyleTutorialView
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.photo.view.ZoomImageView
import com.calvetec.hohempro.view.RippleView
import app.ble2.BleServerHolder
import debug.DebugLog
import zoom.ZoomRunnable

class GestureListener(val target:Any, val kind:Int): GestureDetector.SimpleOnGestureListener() {

    /**
     * Kinds 1 and 4 claim the down event by returning true. Kind 5 records the touch and shows the
     * ripple but still returns false. Every other kind gets the base result.
     */
    override fun onDown(e: MotionEvent): Boolean {
        when(kind){
            0,3->{}
            4->{return true}
            1->{return true}
            5->{
                val view = target as RippleView
                view.recordTouch(e)
                view.showRipple(true)
                return false
            }
            2->{
                return super.onDown(e)
            }
        }

        return super.onDown(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when(kind){
            5->{
                return true
            }
            4->{
                // Kind 4 ignores target and reports through the shared BleServerHolder server: 1
                // for a confirmed single tap and 2 for a double tap.
                BleServerHolder.server.handleTap(1)
                return true
            }
        }

        return super.onSingleTapConfirmed(e)
    }

    // 触摸屏幕后移动然后抬起
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        when(kind){
            0->{
                target as AdImageTarget
            }
            1->{
                val v = target as TakeSameStyleTutorialView
                val binding =v.viewBinding
                val container: View = v
                // The swipe threshold is a third of the view width; for example, 1080 px gives
                // 360. Only horizontal travel from down to up counts, and the velocity is ignored.
                val mThreshold = container.width / 3
                if (e1!=null){
                    if (e1.x -e2.x >mThreshold) {
                        //判断是否已经是最后一个
                        val size = v.shotGroup?.storyboards?.size ?: -1
                        val next = v.tutorialIndex + 1
                        if (next < size) {
                            v.tutorialIndex = next
                            // The new index is mirrored to the activity through viewListener,
                            // which must be a CameraActivityCallbacks2 or the cast throws.
                            v.viewListener?.let {
                                (it as CameraActivityCallbacks2).activity.shotGroupIndex = next
                            }
                        }
                    } else if (e1.x -e2.x <-mThreshold) {
                        v.shotGroup?.storyboards?.size
                        // A right swipe moves back one page unless the index is already 0. No
                        // upper bound is needed because the index only decreases.
                        val previous = v.tutorialIndex - 1
                        if (previous > -1) {
                            v.tutorialIndex = previous
                            v.viewListener?.let {
                                (it as CameraActivityCallbacks2).activity.shotGroupIndex = previous
                            }
                        }
                    }
                }

            }
            else->{
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        }
        // Kinds 0 and 1 both report the fling as not consumed.
        return false
    }


    // 长按屏幕(触摸后一直不放开，不需要移动的)
    override fun onLongPress(e: MotionEvent) {
        when (kind) {
            0 -> {
                // Nothing happens when longClickListener is unset; otherwise the listener receives
                // target.view rather than the target itself.
                target as AdImageTarget
                target.longClickListener?.onLongClick(target.view)
            }

            2, 5 -> {
                return super.onLongPress(e)
            }

            else -> {
                return super.onLongPress(e)
            }

        }
    }


    // 拖动时触发(触摸后立刻移动然后不放开，这个还要注意点击事件也会触发)
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when(kind){
            2->{
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }


    // 在轻拍或者短按之后抬起就会触发
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when(kind){
            2->{
                return super.onSingleTapUp(e)
            }
            5->{
                return true
            }
        }
        return super.onSingleTapUp(e)
    }



    // 双击(会走两次 down)
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when(kind){
            3->{
                val imageView = target as ZoomImageView
                // isAutoScale blocks further double taps once a zoom has been posted. It is set to
                // true in both branches, so double taps stay ignored until something clears it.
                if (!imageView.isAutoScale) {
                    val x = e.x
                    val y = e.y
                    DebugLog.log()
                    imageView.scale
                    // The double tap toggles the zoom. At scale 1.0 it zooms to 1.5 around the tap
                    // point; at 2.0 it returns to initScale. Each ZoomRunnable is posted after 16
                    // ms.
                    if (imageView.scale < 1.5f) {
                        imageView.postDelayed(
                            ZoomRunnable(imageView, 1.5f, x, y),
                            16
                        )
                        imageView.isAutoScale = true
                    } else {
                        imageView.postDelayed(
                            ZoomRunnable(imageView, imageView.initScale, x, y),
                            16
                        )
                        imageView.isAutoScale = true
                    }
                }
                // Kind 3 reports the double tap as consumed even when it was ignored during an
                // auto scale.
                return true

            }

            4->{
                BleServerHolder.server.handleTap(2)
                return true
            }
        }
        return super.onDoubleTap(e)

    }

}
