package androidx.recyclerview.widget;

import android.view.View;

import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;

/**
 * Scroll listener shared by two lists; the kind says what the target is.
 * 1: RadioMenu listens to itself. When a scroll settles, the item under the centre line
 * (scrollWidth) becomes currentPosition and, with snapping on, is scrolled onto that line.
 * 3: TimelapseTemplateView's duration list. When it settles on a duration, the motion-lapse
 * preview starts again from the first key point.
 */
public final class SettleScrollListener extends RecyclerView.OnScrollListener {

    public final Object target;
    public final int kind;

    public SettleScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        switch (kind) {
            case 1:
                settleMenu((RadioMenu) target);
                break;
            case 3:
                ((TimelapseTemplateView) target).previewView.setPointIndex(0);
                break;
            default:
                break;
        }
    }

    private static void settleMenu(RadioMenu menu) {
        if (menu.disableScroll) {
            return;
        }
        int centre = menu.scrollWidth;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child.getLeft() <= centre && centre < child.getRight()) {
                int position = menu.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    menu.currentPosition = position;
                }
                int offset = (child.getLeft() + child.getRight()) / 2 - centre;
                if (menu.snapEnabled && offset != 0) {
                    menu.smoothScrollBy(offset, 0);
                }
                return;
            }
        }
    }
}
