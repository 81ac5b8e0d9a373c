/*
 * State for one top-bar button: pressed and normal drawable ids, a slot index, a selected flag, a
 * shown flag and a visibility. The INDEX_ constants name slots, but several share a value, so an
 * index alone does not say which button it is.
 */
package com.velronor.moudle.camera.bean;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * 返回、翻转，灯光
 */

public class TopHomeInfo {
    public static final int INDEX_BACK = 0;//居左
    public static final int INDEX_LENS = 1;//画面左右对称
    public static final int INDEX_FLASH = 2;//右边
    /**
     * Same value as INDEX_FLASH, and the INDEX_MOMENT_ values repeat 0, 1 and 2, so code reading
     * index must know which bar it is in.
     */
    public static final int INDEX_SCREEN = 2;//右边
    public static final int INDEX_TRACK = 3;//右边
    public static final int INDEX_MOMENT_BACK = 0;//居左
    public static final int INDEX_MOMENT_LENS = 1;//画面左右对称
    public static final int INDEX_MOMENT_HELP = 2;//右边
    public static final int INDEX_SETTINGS = 4;

    boolean select;
    int imagePressed;
    int imageNormal;
    int index;
    boolean isShow = false;
    public int visibility = View.VISIBLE;

    public TopHomeInfo(int imagePressed, int imageNormal, int index, boolean select) {
        this.select = select;
        this.imagePressed = imagePressed;
        this.imageNormal = imageNormal;
        this.index = index;
    }

    public int getImagePressed() {
        return imagePressed;
    }

    public void setImageNormal(@DrawableRes int imageNormal) {
        this.imageNormal = imageNormal;
    }

    public void setImagePressed(@DrawableRes int imagePressed) {
        this.imagePressed = imagePressed;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Builds a new instance from the four constructor values without calling super.clone, so
     * isShow goes back to false and visibility to VISIBLE, and callers must cast the Object
     * result.
     */
    @Override
    public Object clone() {
        return new TopHomeInfo(imagePressed, imageNormal, index, select);
    }

    public int getImageNormal() {
        return imageNormal;
    }


    public boolean isSelect() {
        return select;
    }

    @Override
    public String toString() {
        return "TopHomeInfo{" +
                "select=" + select +
                ", imagePressed=" + imagePressed +
                ", imageNormal=" + imageNormal +
                ", index=" + index +
                ", isShow=" + isShow +
                ", visibility=" + visibility +
                '}';
    }
}
