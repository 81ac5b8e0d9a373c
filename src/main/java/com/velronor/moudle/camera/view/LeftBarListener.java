package com.velronor.moudle.camera.view;

/**
 * Receives the taps on a LeftBarLayout's buttons; type is one of the LeftBarLayout.LEFT_BAR_*
 * values.
 */
public interface LeftBarListener {
    void onLeftBarClick(int type);
}
