package dispatch;

import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;
import com.velronor.settings.VelronorSettingsView;

import merger.MergerPlaybackFragment;

/**
 * Global-layout listener that finishes a layout once real sizes are known; kind picks the target.
 * 6: MergerPlaybackFragment takes its view's size as the container size and re-places the player
 * when that size changed (it stays registered, so a rotation is handled too).
 * 9: RadioMenu centres on half its width, once.
 * 11: VelronorSettingsView sizes its content area, once.
 */
public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public LayoutCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 6: {
                MergerPlaybackFragment fragment = (MergerPlaybackFragment) target;
                View view = fragment.getView();
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    return;
                }
                Size size = new Size(view.getWidth(), view.getHeight());
                if (!size.equals(fragment.containerSize)) {
                    fragment.containerSize = size;
                    fragment.adjustPlayerLayout();
                }
                break;
            }
            case 9: {
                RadioMenu menu = (RadioMenu) target;
                menu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (menu.getWidth() > 0) {
                    menu.scrollWidth = menu.getWidth() / 2;
                }
                break;
            }
            case 11: {
                VelronorSettingsView view = (VelronorSettingsView) target;
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.updateLayoutParams();
                break;
            }
            default:
                break;
        }
    }
}
