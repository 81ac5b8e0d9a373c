/*
 * A PopupWindow built from a context, attributes and a style, with a CameraActivityCallbacks2
 * owner that callers set; it adds no behaviour of its own.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;

public final class CameraPopupWindow extends PopupWindow {
    public static final int DEFAULT_FLAG = 0;
    public CameraActivityCallbacks2 owner;

    public CameraPopupWindow(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
