/*
 * Adds a fixed gap below every item of a RecyclerView, sized in pixels by the public bottomSpacing
 * field, which stays 0 until it is set.
 */
package app.gallery3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
