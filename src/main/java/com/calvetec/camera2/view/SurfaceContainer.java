/*
 * RelativeLayout subclass whose three constructors pass straight to the matching RelativeLayout
 * constructors, so it lays out children exactly as RelativeLayout does.
 */
package com.calvetec.camera2.view;

import callback.BleDeviceProfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SurfaceContainer extends RelativeLayout {
    public SurfaceContainer(Context context) {
        super(context);
    }

    public SurfaceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSurfaceContainerListener(BleDeviceProfile listener) {
    }
}
