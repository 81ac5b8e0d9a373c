/*
 * Sets RecyclerView item offsets in one of three ways chosen by layoutMode. Mode 0 spreads an
 * equal gap around grid columns and adds top space from the second row on. Mode 1 adds top space
 * above view-type-1 items other than the first. Any other mode adds a gap before every item except
 * the first, vertically or horizontally. The three-argument constructor stores spanCount in
 * smallSpacing and spacing in largeSpacing, so each field's role depends on the mode.
 */
package app.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int layoutMode;
    public final int smallSpacing;
    public final int largeSpacing;

    /**
     * In mode 0, smallSpacing is the column count and must not be 0. In other modes, largeSpacing
     * == 1 selects a vertical gap and smallSpacing is the gap size.
     */
    public GridSpacingDecoration(int spanCount, int spacing, int layoutMode) {
        this.layoutMode = layoutMode;
        this.smallSpacing = spanCount;
        this.largeSpacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position;
        int column;
        switch (this.layoutMode) {
            case 0:
                super.getItemOffsets(outRect, view, parent, state);
                position = parent.getChildAdapterPosition(view);
                // With 3 columns and gap 30, the columns get left/right offsets 30/10, 20/20 and
                // 10/30, so every edge and every gap between columns measures 30.
                column = position % this.smallSpacing;
                int i = this.largeSpacing;
                outRect.left = i - ((column * i) / this.smallSpacing);
                outRect.right = ((column + 1) * i) / this.smallSpacing;
                // Positions below the column count form the first row and get no top offset.
                if (position >= this.smallSpacing) {
                    outRect.top = i;
                    return;
                }
                return;
            case 1:
                super.getItemOffsets(outRect, view, parent, state);
                position = parent.getChildAdapterPosition(view);
                // -1 means the view has no adapter position; position 0 never gets the top gap.
                if (position != -1 && parent.getAdapter() != null && parent.getAdapter().getItemViewType(position) == 1 && position != 0) {
                    outRect.top = this.largeSpacing;
                    return;
                }
                return;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // The first item gets no leading gap, so gaps fall only between items.
                if (itemPosition != 0) {
                    if (this.largeSpacing == 1) {
                        outRect.top = this.smallSpacing;
                    } else {
                        outRect.left = this.smallSpacing;
                    }
                }
                return;
        }
    }

    /**
     * Uses mode 1, where only largeSpacing (the dp_24 size in pixels) is applied.
     */
    public GridSpacingDecoration(Context context) {
        this.layoutMode = 1;
        this.smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        this.largeSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_24);
    }
}
