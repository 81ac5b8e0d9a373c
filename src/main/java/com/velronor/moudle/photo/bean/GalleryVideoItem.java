package com.velronor.moudle.photo.bean;

import java.util.Locale;

/**
 * A video in the album grid: its rotation in degrees (from the file's metadata), its length in
 * milliseconds and its size in bytes.
 */
public class GalleryVideoItem extends GalleryItem {

    public int rotation;
    public int duration;
    public long size;

    public GalleryVideoItem(int type, int id, String name, String path, String relativePath, long time) {
        super(type, id, name, path, relativePath, time);
    }

    /** The length as m:ss, or h:mm:ss from one hour on; 65000 ms gives "1:05". */
    public String formatDuration() {
        long seconds = Math.max(0, duration) / 1000L;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /** The label shown on the video's cell in the grid and the preview strip: its length. */
    public String getDisplayName() {
        return formatDuration();
    }
}
