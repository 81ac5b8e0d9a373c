/*
 * Value type for a capture size plus a frame-rate range, serializable and usable as a hash key.
 * equals and hashCode use all four fields, but compareTo looks only at width and upper fps. Two
 * sizes that are not equal can therefore compare as 0. Every field can change through setters and
 * set(), so an instance must not be changed while it is stored as a key in a hash collection.
 */
package com.calvetec.camera2.bean;

import math.StringUtils;

import android.util.Size;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class CustomSize implements Serializable, Comparable<CustomSize> {
    private int height;
    private int lowerFps;
    private int upperFps;
    private int width;

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // CustomSize.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CustomSize customSize = (CustomSize) obj;
        if (this.width != customSize.width || this.height != customSize.height || this.upperFps != customSize.upperFps || this.lowerFps != customSize.lowerFps) {
            equal = false;
        }
        return equal;
    }

    public Size getSize() {
        return new Size(this.width, this.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.width, this.height, this.lowerFps, this.upperFps);
    }

    /**
     * Copies all four fields in place from customSize, which must be non-null.
     */
    public void set(CustomSize customSize) {
        this.width = customSize.width;
        this.height = customSize.height;
        this.lowerFps = customSize.lowerFps;
        this.upperFps = customSize.upperFps;
    }

    @Override
    public String toString() {
        return StringUtils.endWithInt(new StringBuilder("CustomSize{width=").append(this.width).append(", height=").append(this.height).append(", lowerFps=").append(this.lowerFps).append(", upperFps="), this.upperFps, '}');
    }

    /**
     * Orders by width, then by upper frame rate, both descending.
     */
    @Override
    public int compareTo(CustomSize customSize) {
        // Example: 1920x1080@60 sorts before 1920x1080@30, which sorts before 1280x720@120.
        // Meanwhile 1920x1080@30 and 1920x1440@30 compare as 0 because height is not checked.
        if (getWidth() > customSize.getWidth()) {
            return -1;
        }
        if (getWidth() < customSize.getWidth()) {
            return 1;
        }
        if (getUpperFps() > customSize.getUpperFps()) {
            return -1;
        }
        return getUpperFps() < customSize.getUpperFps() ? 1 : 0;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLowerFps() {
        return this.lowerFps;
    }

    public int getUpperFps() {
        return this.upperFps;
    }

    public int getWidth() {
        return this.width;
    }

    public CustomSize() {
        // Width and height are 0, and both frame rates stay 0.
        this(0, 0);
    }

    public CustomSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns height over width, so 1080/1920 gives 0.5625. A width of 0 gives Infinity, or NaN
     * when the height is also 0.
     */
    public float getScale() {
        return ((float) this.height) / this.width;
    }

    /**
     * Makes a fixed range by setting lower and upper to the same fps.
     */
    public void setFps(int fps) {
        this.upperFps = fps;
        this.lowerFps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLowerFps(int lowerFps) {
        this.lowerFps = lowerFps;
    }

    public void setUpperFps(int upperFps) {
        this.upperFps = upperFps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Takes width and height from a non-null android.util.Size, and both frame rates stay 0.
     */
    public CustomSize(Size size) {
        this(size.getWidth(), size.getHeight());
    }

    public CustomSize(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.lowerFps = fps;
        this.upperFps = fps;
    }

    public CustomSize(int width, int height, int lowerFps, int upperFps) {
        this.width = width;
        this.height = height;
        this.lowerFps = lowerFps;
        this.upperFps = upperFps;
    }

    public CustomSize(Size size, int fps) {
        this.lowerFps = fps;
        this.upperFps = fps;
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public CustomSize(Size size, int lowerFps, int upperFps) {
        this.width = size.getWidth();
        this.height = size.getHeight();
        this.lowerFps = lowerFps;
        this.upperFps = upperFps;
    }
}
