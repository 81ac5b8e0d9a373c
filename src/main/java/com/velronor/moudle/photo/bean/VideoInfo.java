package com.velronor.moudle.photo.bean;

import android.net.Uri;

/**
 * A video of the device's media store as the album lists it: MediaStore id, title, file path and
 * content URI, size, duration, dates and frame size, plus the album's selection state (isSelected,
 * checked, position, status).
 */
public class VideoInfo {
    public String id;
    public String title;
    public String path;
    public Uri uri;
    public long size;
    public long duration;
    public long dateTaken;
    public long dateModified;
    public int width;
    public int height;
    public boolean isSelected;
    public boolean checked;
    public int position;
    public int status;

    @Override
    public String toString() {
        return "VideoInfo{id='" + id + "', title='" + title + "', path='" + path + "', uri=" + uri + ", size=" + size
                + ", duration=" + duration + ", dateTaken=" + dateTaken + ", dateModified=" + dateModified
                + ", width=" + width + ", height=" + height + '}';
    }
}
