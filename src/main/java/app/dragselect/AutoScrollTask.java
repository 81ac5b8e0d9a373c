package app.dragselect;

import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import app.datahandler.ListenerRegistry;

import debug.DebugLog;

/**
 * A simple {@link Runnable} class that handles the auto-scroll up or down
 */
public final class AutoScrollTask implements Runnable {

  /**
   * 0 repeats the drag scroll through the handler, any other value follows the scroller animation.
   */
  public final int mode;

  /**
   * Runs in one of two modes: mode 0 re-posts itself on the handler every 25 ms, and any other
   * mode re-posts itself on each animation frame.
   */
  public final DragSelectTouchHandler owner;

  public AutoScrollTask(DragSelectTouchHandler dragSelectTouchHandler, int i) {
    this.mode = i;
    this.owner = dragSelectTouchHandler;
  }

  @Override
  public final void run() {
    int mode = this.mode;
    final DragSelectTouchHandler owner = this.owner;
    switch (mode) {
      case 0: {
        // The loop stops once both flags are cleared, which reset and leaving the edge zones both
        // do.
        if (owner.scrollingUp || owner.scrollingDown) {
          DragSelectTouchHandler.autoScrollBy(owner, owner.scrollSpeed);
          owner.handler.postDelayed(this,25L);
        }
        return;
      }
      default: {
        final ListenerRegistry scroller = owner.scroller;
        // This only continues while the scroller animation is still running; the scroll distance
        // comes from scrollSpeed and is capped at 16 px per frame.
        if (scroller != null && ((OverScroller)scroller.overScroller).computeScrollOffset()) {
          DebugLog.log();
          DragSelectTouchHandler.autoScrollBy(owner, owner.scrollSpeed);
          ViewCompat.postOnAnimation(owner.recyclerView, owner.flingRunnable);
        }
        return;
      }
    }
  }
}
