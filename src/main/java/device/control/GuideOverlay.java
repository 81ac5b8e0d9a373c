package device.control;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtil;

/**
 * First-use guide of the home screen: a dimmed layer over the whole window with a hint that points
 * at the bottom tabs. A tap anywhere closes it and stores HOME_GUIDE_ICON_FLAG, so it never comes
 * back. Only one layer is shown at a time, however often show is called.
 */
public final class GuideOverlay {

    public static volatile GuideOverlay instance;

    /** The layer on screen, or null when none is shown. */
    private View overlay;

    public static GuideOverlay getInstance() {
        if (instance == null) {
            synchronized (GuideOverlay.class) {
                if (instance == null) {
                    instance = new GuideOverlay();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AppUtil.getBooleanPref(activity, "HOME_GUIDE_ICON_FLAG", false)) {
            return;
        }
        // A layer still attached to a window stays; one left behind by a destroyed screen is
        // replaced.
        if (overlay != null && overlay.getParent() != null && overlay.getContext() == activity) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        layer.setClickable(true);

        TextView hint = new TextView(activity);
        hint.setText("Tap the tabs below to find your gimbal, its guides and your account.");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                activity.getResources().getDisplayMetrics());
        hint.setPadding(padding, padding, padding, padding * 4);
        layer.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        layer.setOnClickListener(v -> {
            AppUtil.setBooleanPref(v.getContext(), "HOME_GUIDE_ICON_FLAG", true);
            if (overlay == v) {
                dismiss();
            } else if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
    }

    private void dismiss() {
        View layer = overlay;
        overlay = null;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
