/*
 * Describes one segment of a SegmentedProject: a path kind (TYPE_PRIVATE_PATH 0 or
 * TYPE_EXTERNAL_PATH 1), its position, the video path, and its width, height and orientation. The
 * two factory methods build an empty entry of either kind at position 0. compareTo orders entries
 * by position, so sorting a list puts the segments in position order.
 */
package com.velronor.moment.bean;

public class SegmentedVideo implements Comparable<SegmentedVideo> {

    public final static int TYPE_PRIVATE_PATH = 0;
    public final static int TYPE_EXTERNAL_PATH = 1;

    /**
     * Gives position 0 and a null path for the caller to set; width, height and orientation stay 0
     * until they are set.
     */
    public static SegmentedVideo newPrivateVideo() {
        return new SegmentedVideo(TYPE_PRIVATE_PATH, 0, null);
    }

    public static SegmentedVideo newExternalVideo() {
        return new SegmentedVideo(TYPE_EXTERNAL_PATH, 0, null);
    }

    private int type;
    private int position;
    private String videoPath;
    private int width;
    private int height;
    private int orientation;

    public SegmentedVideo() {
    }

    @Override
    public String toString() {
        return "SegmentedVideo{" +
                "type=" + type +
                ", position=" + position +
                ", videoPath='" + videoPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                '}';
    }

    public SegmentedVideo(
            int type,
            int position,
            String videoPath
    ) {
        this.type = type;
        this.position = position;
        this.videoPath = videoPath;
    }

    public SegmentedVideo(
            int type,
            int position,
            String videoPath,
            int width,
            int height,
            int orientation
    ) {
        this.type = type;
        this.position = position;
        this.videoPath = videoPath;

        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    @Override
    public int compareTo(SegmentedVideo other) {
        // Compares explicitly rather than subtracting, since one position minus the other can
        // overflow: Integer.MIN_VALUE minus 1 wraps to a positive number and would flip the order.
        // other must be non-null.
        if (position < other.getPosition()) return -1;
        if (position > other.getPosition()) return 1;
        // Equal positions give 0, so a sorted set or map that uses this ordering would keep only
        // one of two videos at the same position.
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
