package com.calvetec.image_native.core;

/**
 * A point of the image plane with double coordinates, as Rect and Size build and read them
 * (Rect.tl and br, the two-point and point-and-size Rect constructors, Size from a point).
 */
public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
