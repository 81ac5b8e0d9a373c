/*
 * Width and height as doubles, with exact value equality, area, an emptiness test, construction
 * from a Point or an array, and a toString that drops the fractions.
 */
package com.calvetec.image_native.core;

public class Size {

    /**
     * 宽,浮点型
     */
    public double width;
    /**
     * 高,浮点型
     */
    public double height;

    /**
     * 构造函数
     * @param width 宽
     * @param height 高
     */
    public Size(double width, double height) {
        this.width  = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Size))
            return false;

        Size it = (Size) obj;
        // Exact == on both doubles with no tolerance, so 1.0 and 1.0000001 are different sizes.
        return width == it.width && height == it.height;
    }

    @Override
    public int hashCode() {
        long lv;
        int re = 1;
        lv = Double.doubleToLongBits(height); re = 31 * re + (int)(lv ^ (lv >>> 32));
        lv = Double.doubleToLongBits(width);  re = 31 * re + (int)(lv ^ (lv >>> 32));
        return re;
    }

    /**
     * Missing entries become 0 and a null array zeroes both, so {5} gives 5x0.
     */
    public void set(double[] vals) {
        if(vals != null) {
            width = vals.length>0 ? vals[0] : 0;
            height = vals.length>1 ? vals[1] : 0;
        } else {
            width = 0;
            height = 0;
        }
    }
    public String toString(){
        // The casts truncate, so a size of 12.9 by 4.2 prints "12x4".
        return (int)width + "x" + (int)height;
    }

    /**
     * 构造宽高为0的大小
     */
    public Size() {
        this(0, 0);
    }


    public Size clone() {
        return new Size(width, height);
    }

    /**
     * 通过点来构造宽高
     * @param p 点x代表宽，y代表高
     */
    public Size(Point p) {
        // The point's x becomes the width and its y the height.
        width = p.x;
        height = p.y;
    }

    /**
     * 通过存储的值来构造宽高
     * @param vals 只使用前两个值作为宽高
     */
    public Size(double[] vals) {
        set(vals);
    }

    /**
     * 求面积
     */
    public double area() {
        return width*height;
    }

    /**
     * 判断是否为空对象
     */
    public boolean empty() {
        // Zero or negative in either dimension counts as empty.
        return width <= 0 || height <= 0;
    }
}
