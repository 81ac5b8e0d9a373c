/*
 * On touch-down it tells the adapter's SwipeListener to clear its items; returning false lets the
 * view still handle the touch, so clicks keep working.
 */
package app.mediapicker;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDownListener implements View.OnTouchListener {
    public final MediaChooseAdapter adapter;

    public TouchDownListener(MediaChooseAdapter mediaChooseAdapter, MediaViewHolder mediaViewHolder, int position) {
        this.adapter = mediaChooseAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0) {
            this.adapter.callback.clearItems();
        }
        return false;
    }
}
