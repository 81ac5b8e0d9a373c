/*
 * A CenterLinearLayoutManager tied to a RadioMenu that turns off vertical scrolling while the
 * menu's disableScroll flag is set and otherwise defers to the superclass. Horizontal scrolling is
 * left to the superclass.
 */
package com.velronor.moudle.camera.view;

import com.velronor.moudle.camera.view.RadioMenu.CenterLinearLayoutManager;
import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;

public final class SnappingLayoutManager extends CenterLinearLayoutManager {
    public final RadioMenu recyclerView;

    public SnappingLayoutManager(RadioMenu snappingRecyclerView) {
        super(snappingRecyclerView.getContext());
        this.recyclerView = snappingRecyclerView;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return super.canScrollHorizontally();
    }

    @Override
    public final boolean canScrollVertically() {
        // Read on each call, so toggling the flag needs no re-layout.
        if (recyclerView.disableScroll) {
            return false;
        } else {
            return super.canScrollVertically();
        }
    }
}
