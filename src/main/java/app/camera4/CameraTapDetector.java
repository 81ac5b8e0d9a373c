package app.camera4;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.view.CameraMarker;

/**
 * 
 * 判断手指抬起的时机
 *
 */
public final class CameraTapDetector extends GestureDetector {

  /**
   * 持有FocusGestureListener的引用
   */
  public final FocusGestureListener owner;

  public CameraTapDetector(FocusGestureListener owner, Context context, OnGestureListener mListener) {
    super(context, mListener);
    this.owner = owner;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The base detector's result is returned unchanged.
    boolean onTouchEvent = super.onTouchEvent(event);
    int state = owner.touchState;
    // Only in touchState 2 does ACTION_UP (1) report the drag. Moving the state to 3 makes it
    // report once per drag.
    if(state == 2) {
      if(event.getAction() == 1 && owner.touchState == 2) {
        // target must be a CameraActivity, or the cast below throws.
        CameraMarker target = owner.gestureTarget;
        if (target != null) {
          Point downPoint = owner.downPoint;
          Point scrollPoint = owner.scrollPoint;
          ((CameraActivity) target).onDragFinished(downPoint, scrollPoint, true);
        }
        owner.touchState = 3;
      }
    }
    return onTouchEvent;
  }
}
