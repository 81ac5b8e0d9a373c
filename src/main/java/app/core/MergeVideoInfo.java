/*
 * Holds one input video's path, pixel size and orientation as a plain mutable record, with
 * toString listing all four fields.
 */
package app.core;

public final class MergeVideoInfo {

    public String videoPath;
    public int width;
    public int height;

    public int orientation;

    @Override
    public final String toString() {
        return "MergeVideo{" +
                "videoPath='" + videoPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                '}';
    }
}
