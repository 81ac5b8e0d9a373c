package com.velronor.moudle.photo.bean;

/**
 * A picture in the album grid; orientation is the MediaStore rotation of the image in degrees.
 */
public class GalleryPhotoItem extends GalleryItem {

    public int orientation;

    public GalleryPhotoItem(int type, int id, String name, String path, String relativePath, long time) {
        super(type, id, name, path, relativePath, time);
    }
}
