package com.velronor.moudle.camera.view;

import android.view.View;

/**
 * Click handler with two actions on a ZoomFocusLayout: action 0 reapplies the current focus state,
 * and any other action chooses the zoom mode. With both focus and zoom supported, a click toggles
 * zoomMode. With only zoom supported, it forces zoom on, and with only focus supported, it forces
 * zoom off. With neither supported, it does nothing.
 */
public final class ZoomFocusClickListener implements View.OnClickListener {
    public final int action;
    public final ZoomFocusLayout layout;

    public ZoomFocusClickListener(ZoomFocusLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                layout.applyFocusState(layout.focusEnabled);
                break;
            }
            default: {
                boolean focusEnabled = layout.focusEnabled;
                if (focusEnabled || layout.supportZoom) {
                    if (focusEnabled && layout.supportZoom) {
                        layout.setZoomState(!layout.zoomMode);
                    } else if (layout.supportZoom) {
                        layout.setZoomState(true);
                    } else if (focusEnabled) {
                        layout.setZoomState(false);
                    }
                }
            }
        }
    }
}
