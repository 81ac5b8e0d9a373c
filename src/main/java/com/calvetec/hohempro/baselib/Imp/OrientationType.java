package com.calvetec.hohempro.baselib.Imp;

public enum OrientationType {
    /**
     * 竖屏
     */
    PORTRAIT,

    /**
     * 横屏
     */
    LANDSCAPE,

    /**
     * 反向竖屏
     */
    REVERSE_PORTRAIT,

    /**
     * 反向横屏
     */
    REVERSE_LANDSCAPE,

    /**
     * NORMAL comes after the four orientations, so their ordinals are 0 to 3.
     */
    NORMAL;

    /**
     * Rotation in degrees that keeps an icon upright on the landscape camera screen: 270 in
     * portrait (as the moment views turn their buttons), 0 otherwise.
     */
    public float getLandscapeRotation() {
        return this == PORTRAIT ? 270f : 0f;
    }
}
