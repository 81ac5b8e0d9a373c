/*
 * An integer rectangle stored as its top-left corner plus width and height. It offers value
 * equality, half-open containment, area and emptiness tests, and conversions to and from Point,
 * Size and double arrays.
 */
package com.calvetec.image_native.core;

public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the exclusive corner: {2, 3, 4x5} gives (6, 8), which contains() reports as outside.
     */
    public Point br() {
        return new Point(x + width, y + height);
    }
    public boolean contains(Point p) {
        // Half-open on both axes: for {2, 3, 4x5}, (5, 7) is inside and (6, 7) is not.
        return x <= p.x && p.x < x + width && y <= p.y && p.y < y + height;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Rect)) return false;

        Rect it = (Rect) obj;
        return (x == it.x && y == it.y &&
                width == it.width && height == it.height);
    }
    @Override
    public int hashCode() {
        long lv;
        int re = 1;
        // Each int is widened to double and its bits folded, in the order height, width, x, y.
        // Equal rectangles therefore always hash alike, matching equals.
        lv = Double.doubleToLongBits(height); re = 31 * re + (int)(lv ^ (lv >>> 32));
        lv = Double.doubleToLongBits(width);  re = 31 * re + (int)(lv ^ (lv >>> 32));
        lv = Double.doubleToLongBits(x);      re = 31 * re + (int)(lv ^ (lv >>> 32));
        lv = Double.doubleToLongBits(y);      re = 31 * re + (int)(lv ^ (lv >>> 32));
        return re;
    }

    /**
     * Missing entries become 0 and a null array zeroes all four. Values are truncated toward zero,
     * so {1.7, -2.5} gives x=1, y=-2, width=0, height=0.
     */
    public void set(double[] vals) {
        if (vals != null) {
            x = vals.length > 0 ? (int)vals[0] : 0;
            y = vals.length > 1 ? (int)vals[1] : 0;
            width  = vals.length > 2 ? (int)vals[2] : 0;
            height = vals.length > 3 ? (int)vals[3] : 0;
        }
        else {
            x = 0;
            y = 0;
            width  = 0;
            height = 0;
        }
    }

    public Size size() {
        return new Size(width, height);
    }

    public Point tl() {
        return new Point(x, y);
    }

    public String toString() {
        return "{" + x + ", " + y + ", "
                + width + "x" + height + "}";
    }

    /**
     * 构造一个空矩形（即宽高均为0）
     */
    public Rect () {
        this(0, 0, 0, 0);
    }

    public Rect clone() {
        return new Rect(x, y, width, height);
    }



    /**
     * 通过两个点来构造矩形 根据两个点的最小点作为左上角，最大点作为右下角，来计算矩形的宽高
     * 参数是任意的两个点
     */
    public Rect(Point p1, Point p2) {
        // Takes the smaller coordinates as the corner and the larger ones as the far edge. So
        // p1=(8, 2), p2=(3, 6) gives x=3, y=2, width=5, height=4 in either argument order.
        x = (int)(p1.x > p2.x ? p2.x : p1.x);
        y = (int)(p1.y > p2.y ? p2.y : p1.y);
        width = (int)(p1.x > p2.x ? p1.x : p2.x) - x;
        height = (int)(p1.y > p2.y ? p1.y : p2.y) - y;
    }

    /**
     * 构造矩形
     * @param org 左上角点
     * @param sz 矩形的宽高
     */
    public Rect(Point org, Size sz) {
        this((int)org.x, (int)org.y, (int)sz.width, (int)sz.height);
    }

    /**
     * 使用存储值初始化矩形
     * @param vals 存储着x,y,width,height的数组，只使用前四个值
     */
    public Rect(double[] vals) {
        set(vals);
    }


    /**
     * 求矩形的面积
     */
    public double area() {
        // width * height is multiplied as an int before being widened to double, so 50000 × 50000
        // wraps to -1794967296 instead of 2.5e9.
        return width * height;
    }

    /**
     * 判断矩形是否是一个空矩形
     */
    public boolean empty() {
        // A zero or negative width or height counts as empty.
        return width <= 0 || height <= 0;
    }


}
