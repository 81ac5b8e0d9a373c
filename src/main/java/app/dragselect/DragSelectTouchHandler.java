/*
 * Turns a finger drag over a RecyclerView into range selection: while active it intercepts the
 * list's touches, tells a RangeListener which positions between the anchor and the hovered item
 * become selected or deselected, and auto-scrolls when the finger passes the top or bottom bound.
 * onInterceptTouchEvent stores the list and bounds, onTouchEvent selects on moves and starts
 * scrolling, and the AutoScrollTask runnables call autoScrollBy to scroll and reselect under the
 * stored point. reset returns every field to idle values and stops scrolling.
 */
package app.dragselect;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.content.Context;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.datahandler.ListenerRegistry;

import debug.DebugLog;

/**
 * A touch handler that enable range selection by dragging over the screen.
 */
public final class DragSelectTouchHandler implements RecyclerView.OnItemTouchListener {

  /**
   * The offset from the end of the screen to start scrolling.
   */
  public final int edgeThreshold = (int)(Resources.getSystem().getDisplayMetrics().density * 56.0f);

  public final Handler handler = new Handler(Looper.getMainLooper());

  public RecyclerView recyclerView;

  /**
   * Reposts itself on handler every 25 ms while scrolling up or down; flingRunnable instead
   * reposts on the list's animation frames while the scroller runs.
   */
  public final AutoScrollTask dragRunnable = new AutoScrollTask(this, 0);

  public final AutoScrollTask flingRunnable = new AutoScrollTask(this, 1);

  /**
   * The listener, which receives updates from this class.
   */
  public RangeListener listener;

  /**
   * While false, touch events are ignored, except that two-finger events go to scaleDetector.
   */
  public boolean active;

  /**
   * The first item in a continuous range of selected items.
   */
  public int anchorPosition;

  /**
   * The last item that had been hovered when a multi-select operation was active
   */
  public int lastHoveredPosition;

  /**
   * The lowest position of the range last dispatched to the {@link RangeListener}.
   */
  public int selectedMin;

  /**
   * The highest position of the range last dispatched to the {@link RangeListener}.
   */
  public int selectedMax;

  /**
   * Signed pixels per step, a sixth of the distance past the bound; negative scrolls up.
   */
  public int scrollSpeed;

  /**
   * Fixed at -20, so upward scrolling starts only once the finger is 20 px above the list's top.
   */
  public int topBound;

  /**
   * List height minus edgeThreshold: at density 3 the threshold is 168 px, so a 2000 px list
   * scrolls down once y passes 1832.
   */
  public int bottomBound;

  public boolean scrollingDown;

  public boolean scrollingUp;

  public float lastY;

  public float lastX;

  public ScaleGestureDetector scaleDetector;

  public ListenerRegistry scroller;

  public DragSelectTouchHandler() {
    reset();
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean z) {

  }

  @Override
  public void onTouchEvent(RecyclerView recyclerView, final MotionEvent motionEvent) {
    if (!active) {
      return;
    }
    final int actionMasked = motionEvent.getActionMasked();
    // Action codes: 1 up, 2 move, 3 cancel, 6 pointer up. Up, cancel and pointer up fall through
    // to reset; any other code returns untouched.
    if (actionMasked != 1) {
      if (actionMasked == 2) {
        // While auto-scrolling, selection follows autoScrollBy at the stored point instead.
        if (!scrollingUp && !scrollingDown) {
          selectAt(recyclerView, motionEvent.getX(), motionEvent.getY());
        }
        final int n = (int)motionEvent.getY();
        if (n < topBound) {
          this.lastX = motionEvent.getX();
          this.lastY = motionEvent.getY();
          // y -80 gives -(-20 - -80) / 6 = -10; integer division truncates, so an overshoot under
          // 6 px gives speed 0.
          this.scrollSpeed = -(topBound - n) / 6;
          // startFling runs only on the first move past the bound; later moves only update speed
          // and point.
          if (!scrollingUp) {
            scrollingUp = true;
            this.startFling();
          }
        } else if (n > bottomBound) {
          this.lastX = motionEvent.getX();
          this.lastY = motionEvent.getY();
          // y 1952 with bound 1832 gives 120 / 6 = 20, which autoScrollBy clamps to 16.
          this.scrollSpeed = (n - bottomBound) / 6;
          if (!scrollingDown) {
            scrollingDown = true;
            this.startFling();
          }
        } else {
          // Back inside the bounds: stop scrolling, forget the point and abort a running scroller
          // so flingRunnable stops reposting.
          this.scrollingUp = false;
          this.scrollingDown = false;
          this.lastX = Float.MIN_VALUE;
          this.lastY = Float.MIN_VALUE;
          final ListenerRegistry scroller = this.scroller;
          if (scroller != null && !((OverScroller)scroller.overScroller).isFinished()) {
            this.recyclerView.removeCallbacks(this.flingRunnable);
            ((OverScroller)this.scroller.overScroller).abortAnimation();
          }
        }
        return;
      } else if (actionMasked != 3 && actionMasked != 6) {
        return;
      }
    }
    this.reset();
  }

  public void reset() {
    this.active = false;
    this.anchorPosition = -1;
    this.lastHoveredPosition = -1;
    this.selectedMax = -1;
    this.selectedMin = -1;
    this.handler.removeCallbacks(this.dragRunnable);
    this.scrollingUp = false;
    this.scrollingDown = false;
    this.lastX = Float.MIN_VALUE;
    this.lastY = Float.MIN_VALUE;
    final ListenerRegistry scroller = this.scroller;
    if (scroller != null && !((OverScroller)scroller.overScroller).isFinished()) {
      this.recyclerView.removeCallbacks(this.flingRunnable);
      ((OverScroller)this.scroller.overScroller).abortAnimation();
    }
  }

  public void startFling() {
    final android.view.View recyclerView = this.recyclerView;
    if (recyclerView == null) {
      return;
    }
    final Context context = recyclerView.getContext();
    if (this.scroller == null) {
      this.scroller = new ListenerRegistry(context, new LinearInterpolator());
    }
    // A running scroller is left alone, so repeat calls do not restart it. The 5000 px over 100000
    // ms scroll serves as a clock: only computeScrollOffset is read, and the list moves by
    // scrollSpeed in autoScrollBy.
    if (((OverScroller)this.scroller.overScroller).isFinished()) {
      final android.view.View recyclerView2 = this.recyclerView;
      final AutoScrollTask i = this.flingRunnable;
      recyclerView2.removeCallbacks(i);
      final ListenerRegistry scroller = this.scroller;
      ((OverScroller)scroller.overScroller).startScroll(0, ((OverScroller)scroller.overScroller).getCurrY(), 0, 5000, 100000);
      ViewCompat.postOnAnimation(this.recyclerView, i);
    }
  }

  public void selectAt(final RecyclerView list, final float x, final float y) {
    final android.view.View childViewUnder = list.findChildViewUnder(x, y);
    if (childViewUnder != null) {
      final int childAdapterPosition = list.getChildAdapterPosition(childViewUnder);
      // -1 is RecyclerView.NO_POSITION; hovering the same item again is also ignored.
      if (childAdapterPosition == -1) {
        return;
      }
      if (lastHoveredPosition == childAdapterPosition) {
        return;
      }
      this.lastHoveredPosition = childAdapterPosition;
      if (this.listener == null) {
        return;
      }
      final int anchorPosition = this.anchorPosition;
      if (anchorPosition == -1) {
        return;
      }
      if (childAdapterPosition == -1) {
        return;
      }
      final int min = Math.min(anchorPosition, childAdapterPosition);
      final int max = Math.max(this.anchorPosition, this.lastHoveredPosition);
      final int selectedMin = this.selectedMin;
      // The first report after reset selects the whole span.
      if (selectedMin == -1 || this.selectedMax == -1) {
        if (max - min == 1) {
          this.listener.onRangeChanged(min, max, true);
        } else {
          this.listener.onRangeChanged(min, max, true);
        }
      } else {
        // Later reports send only the changes at each end: with anchor 5 and stored 5..8, hovering
        // 3 reports 3..4 selected, then 6..8 deselected.
        if (min > selectedMin) {
          this.listener.onRangeChanged(selectedMin, min - 1, false);
        } else if (min < selectedMin) {
          this.listener.onRangeChanged(min, selectedMin - 1, true);
        }
        final int selectedMax = this.selectedMax;
        if (max > selectedMax) {
          this.listener.onRangeChanged(selectedMax + 1, max, true);
        } else if (max < selectedMax) {
          this.listener.onRangeChanged(max + 1, selectedMax, false);
        }
      }
      this.selectedMin = min;
      this.selectedMax = max;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(final RecyclerView list, final MotionEvent motionEvent) {

    // Pinch gestures reach scaleDetector only when not selecting, and are not intercepted.
    if (!active && motionEvent.getPointerCount() == 2) {
      final ScaleGestureDetector scaleDetector = this.scaleDetector;
      if (scaleDetector != null) {
        scaleDetector.onTouchEvent(motionEvent);
        return false;
      }
    }
    if (active) {
      if (list.getAdapter().getItemCount() == 0) {
        return false;
      }
      final int actionMasked = motionEvent.getActionMasked();
      // Down (0) and pointer down (5) call reset, which clears active, so onTouchEvent ignores the
      // rest of that gesture until active is set again; the event is still intercepted.
      if (actionMasked != 0) {
        if (actionMasked == 5) {
          DebugLog.log();
          DebugLog.log();
          this.reset();
        }
      } else {
        DebugLog.log();
        this.reset();
      }
        // Each intercepted event refreshes the list reference and both bounds, which startFling
        // and autoScrollBy use.
        this.recyclerView = list;
        this.topBound = -20;
        this.bottomBound = list.getHeight() - this.edgeThreshold;
        return true;
    }
    return false;
  }

  /**
   * Scrolls the list by at most 16 px and updates the selection under the last touch point.
   */
  public static void autoScrollBy(final DragSelectTouchHandler recycler, int n) {
    // Clamped to 16 px per call either way; 0 stays 0.
    if (n > 0) {
      n = Math.min(n, 16);
    } else {
      n = Math.max(n, -16);
    }
    recycler.recyclerView.scrollBy(0, n);
    // Reselecting after the scroll extends the range over items that moved under the stored point.
    if (recycler.lastX != Float.MIN_VALUE && recycler.lastY != Float.MIN_VALUE) {
      recycler.selectAt(recycler.recyclerView, recycler.lastX, recycler.lastY);
    }
  }

}
