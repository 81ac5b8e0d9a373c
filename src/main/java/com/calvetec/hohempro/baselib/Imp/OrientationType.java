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
    NORMAL

}
