/*
 * Returns a view's centre along one axis: x plus half the width unless orientation is VERTICAL, in
 * which case y plus half the height. A null orientation counts as horizontal.
 */
package com.velronor.moudle.camera.view;

import android.view.View;

import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;

/**
 * 根据布局方向计算view的中心坐标
 */
public final class OrientationCenterCalculator {
    public RadioMenu.Orientation orientation;

    public final float centerOf(View view) {
        RadioMenu.Orientation orientation = this.orientation;

        return orientation != RadioMenu.Orientation.VERTICAL ? (float)view.getX() + (float)(view.getWidth() >> 1) : (float)view.getY() + (float)(view.getHeight() >> 1);
    }
}
