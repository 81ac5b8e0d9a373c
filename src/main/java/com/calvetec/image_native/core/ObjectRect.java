/*
 * An integer box given by its top-left corner and size, plus a workStatus code from TrackStatus,
 * with conversions to Android's Point, Rect and RectF. The constructors without a status start at
 * TRACKER_NONE.
 */
package com.calvetec.image_native.core;

import android.graphics.RectF;

/**
 * 目标检测使用的矩形框
 * 多目标检测结果
 */

public class ObjectRect {
    public int workStatus;

    public ObjectRect() {
        workStatus = TrackStatus.TRACKER_NONE;
    }

    /**
     * 左上角点
     */
    public int x;
    public int y;

    /**
     * 宽高
     */
    public int width;
    public int height;

    /**
     * Integer division truncates, so x=10, width=5 gives a mid x of 12.
     */
    public android.graphics.Point getMidPoint(){
        return new android.graphics.Point(x + width/2, y + height/2);
    }

    /**
     * Right and bottom are x+width and y+height, so (10, 20, 30, 40) becomes Rect(10, 20, 40, 60).
     */
    public android.graphics.Rect getRect(){
        return new android.graphics.Rect(x, y, x + width, y + height);

    }

    public RectF getRectF(){
        return new RectF(x, y, x + width, y + height);

    }

    public ObjectRect(int x, int y, int width, int height) {
        this.workStatus = TrackStatus.TRACKER_NONE;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

    }

    /**
     * workStatus is stored as given, with no check against the TrackStatus codes.
     */
    public ObjectRect(int x, int y, int width, int height, int workStatus) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.workStatus = workStatus;

    }

    public int getWorkStatus() {
        return workStatus;
    }

    @Override
    public String toString() {
        return "ObjectRect{" +
                "workStatus=" + workStatus +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
