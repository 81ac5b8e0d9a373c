/*
 * Enumerates five 16:9 resolutions, from 1280x720 up to 7680x4320, each stored as a Size.
 */
package com.calvetec.camera2.camera.features;

import android.util.Size;

public enum Resolution {
    HD(1280, 720),
    FHD(1920, 1080),
    QHD(2560, 1440),
    UHD(3840, 2160),
    R8K(7680, 4320);
    private final Size size;
    Resolution(int w, int h){size = new Size(w, h);}
    public Size getSize() { return size; }
}
