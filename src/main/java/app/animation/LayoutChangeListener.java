package app.animation;

import android.view.View;
import android.view.ViewGroup;

import com.calvetec.hohempro.baselib.view.AniSelectView;

/**
 * Layout listener of a view, chosen by kind. Kind 2 (AniSelectView's item row): after the first
 * layout of newly set items, the tracker is sized to the first item and placed under it, and the
 * first item gets the active text colour.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public LayoutChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 2) {
            AniSelectView view = (AniSelectView) target;
            // Runs once per setItems; the flag is cleared again when new items are set.
            if (view.itemsLoaded || view.itemViews.isEmpty()) {
                return;
            }
            View first = (View) view.itemViews.get(0);
            if (first.getWidth() == 0) {
                return;
            }
            view.itemsLoaded = true;
            for (Object obj : view.itemViews) {
                AniSelectView.applyTextColor(obj == first ? view.itemActiveTextColor : view.itemTextColor, (View) obj);
            }
            ViewGroup.LayoutParams params = view.tracker.getLayoutParams();
            params.width = first.getWidth();
            params.height = first.getHeight();
            view.tracker.setLayoutParams(params);
            view.tracker.setTranslationX(first.getLeft() - view.leftBottomRadius);
            view.tracker.setVisibility(View.VISIBLE);
        }
    }
}
