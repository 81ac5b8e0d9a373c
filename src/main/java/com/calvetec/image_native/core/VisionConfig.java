/*
 * Mutable settings passed to the native vision calls: input width and height, scaled size, a
 * rotation degree and a mirror flag. All of them stay zero or false until set. setDefaultSize and
 * setScaleSize set each size pair in one call.
 */
package com.calvetec.image_native.core;

public class VisionConfig {
    /**
     * 系统默认传入宽度
     */
    private int width = 0;
    /**
     * 系统默认传入高度
     */
    private int height = 0;

    /**
     * 算法内部缩放后的图片
     */
    private int scaleWidth = 0;
    private int scaleHeight = 0;

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public VisionConfig() {
    }

    @Override
    public String toString() {
        // A fresh config prints VisionConfig{Default=(0, 0), ScaleSize=(0, 0), degree=0,
        // isMirror=false}.
        return "VisionConfig{" +
                "Default=(" + width +
                ", " + height +
                "), ScaleSize=(" + scaleWidth +
                ", " + scaleHeight +
                "), degree=" + degree +
                ", isMirror=" + isMirror +
                '}';
    }

    /**
     * 图片旋转角度
     */
    private int degree = 0;
    /**
     * 图片是否镜像
     */
    private boolean isMirror = false;


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Writes the same fields as setWidth and setHeight. There is no range check, so zero or
     * negative sizes are kept as given.
     */
    public void setDefaultSize(int w,int h) {
        this.width = w;
        this.height = h;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    /**
     * Sets the same fields as setScaleWidth and setScaleHeight, together and without checks.
     */
    public void setScaleSize(int w, int h) {
        this.scaleWidth = w;
        this.scaleHeight = h;
    }
}
