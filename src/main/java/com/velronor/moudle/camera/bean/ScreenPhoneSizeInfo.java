package com.velronor.moudle.camera.bean;

import android.util.Size;

/**
 * One video size of the screen-phone picker: its size, the title shown ("720P", "4K"), whether it
 * can be chosen and whether it is the checked one.
 */
public class ScreenPhoneSizeInfo {
    public Size size;
    public String title;
    public boolean isUse;
    public boolean isChecked;

    @Override
    public String toString() {
        return "ScreenPhoneSizeInfo{size=" + size + ", title=" + title + ", isUse=" + isUse
                + ", isChecked=" + isChecked + "}";
    }
}
