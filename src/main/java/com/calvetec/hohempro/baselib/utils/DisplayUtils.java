package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

/**
 * Display helpers of the settings and camera views: dp to pixels, the rotation of an orientation
 * and the spacer that keeps content clear of a notch.
 */
public final class DisplayUtils {

    private static volatile DisplayUtils instance;

    private DisplayUtils() {
    }

    public static DisplayUtils getInstance() {
        if (instance == null) {
            synchronized (DisplayUtils.class) {
                if (instance == null) {
                    instance = new DisplayUtils();
                }
            }
        }
        return instance;
    }

    public int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /** LANDSCAPE is 90, REVERSE_LANDSCAPE 270, anything else (null too) 0. */
    public static int toDegree(OrientationType orientation) {
        if (orientation == OrientationType.LANDSCAPE) {
            return 90;
        }
        if (orientation == OrientationType.REVERSE_LANDSCAPE) {
            return 270;
        }
        return 0;
    }

    /**
     * Sizes a head spacer to the saved notch safe-top inset when the phone has a notch, and to
     * zero otherwise; the spacer spans the full width.
     */
    public void adjustHeadView(Context context, View view) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE);
        boolean hasNotch = prefs.getBoolean("IS_HAS_NOTCH", false);
        int safeTop = prefs.getInt("IS_HAS_NOTCH_SAFE_TOP", 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = hasNotch ? safeTop : 0;
        view.setLayoutParams(params);
    }
}
