/*
 * Describes a finished video: width and height fixed at construction, a replaceable path, and an
 * orientation that can only be cleared to 0.
 */
package com.velronor.moudle.camera.bean;

public class ResultVideo {
    int width;
    int height;
    int orientation;
    String path;

    /**
     * The arguments come in the order width, height, path, orientation, which differs from the
     * field order, so callers must pass the path third.
     */
    public ResultVideo(int width, int height, String path, int orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.path = path;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Sets orientation to 0; the class has no setter for other orientation values.
     */
    public void resetOrientation() {
        this.orientation = 0;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "ResultVideo{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                ", path='" + path + '\'' +
                '}';
    }
}
