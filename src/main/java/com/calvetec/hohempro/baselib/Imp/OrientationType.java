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
     * Angle in degrees that turns a landscape-laid icon upright in this orientation: -90 for
     * portrait, 90 for reverse portrait, 180 for reverse landscape, 0 otherwise.
     */
    public float getLandscapeRotation() {
        switch (this) {
            case PORTRAIT:
                return -90f;
            case REVERSE_PORTRAIT:
                return 90f;
            case REVERSE_LANDSCAPE:
                return 180f;
            default:
                return 0f;
        }
    }
}
