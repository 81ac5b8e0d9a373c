package com.velronor.moudle.photo.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * One image row of the MediaStore as the photo picker and album lists show it. The content uri is
 * built from the row id; the picker marks items through selected/checked and keeps the adapter
 * position an item was tapped at.
 */
public class PhotoItem {

    public final int id;
    public final String path;
    public final String name;
    public Uri uri;
    public final int width;
    public final int height;
    public final int size;
    public final double latitude;
    public final double longitude;
    public final int orientation;
    /** Milliseconds since the epoch, as MediaStore stores it. */
    public final long dateTaken;
    /** Seconds since the epoch, as MediaStore stores it. */
    public final long dateModified;
    public boolean selected;
    public boolean checked;
    public int position = -1;

    public PhotoItem(int id, String path, int width, int height, int size, double latitude, double longitude,
                     int orientation, long dateTaken, long dateModified) {
        this.id = id;
        this.path = path;
        this.name = path == null ? "" : new File(path).getName();
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.width = width;
        this.height = height;
        this.size = size;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orientation = orientation;
        this.dateTaken = dateTaken;
        this.dateModified = dateModified;
    }

    @Override
    public String toString() {
        return "PhotoItem{id=" + id + ", path='" + path + "', uri=" + uri + ", " + width + "x" + height
                + ", size=" + size + ", selected=" + selected + "}";
    }
}
