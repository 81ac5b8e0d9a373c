/*
 * Linear layout manager whose smooth scrolls all run through a CenterSmoothScroller, built new for
 * each request with the view's context and the value 3. The newest scroller is kept in the public
 * scroller field until the next request replaces it.
 */
package app.timelapse;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import radiomenu.CenterSmoothScroller;

public final class SmoothLinearLayoutManager extends LinearLayoutManager {

    public CenterSmoothScroller scroller;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scroller = new CenterSmoothScroller(recyclerView.getContext(), 3);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
