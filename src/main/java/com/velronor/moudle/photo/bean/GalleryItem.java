package com.velronor.moudle.photo.bean;

/**
 * One entry of the album grid, read from a MediaStore row. type is 17 for a picture and 32 for a
 * video; path is the file's full path (the _data column), relativePath the folder MediaStore files
 * it under, time the date it was added in milliseconds.
 */
public class GalleryItem {

    public final int type;
    public final int id;
    public final String name;
    public final String path;
    public final String relativePath;
    public final long time;
    public int width;
    public int height;
    public boolean selected;

    public GalleryItem(int type, int id, String name, String path, String relativePath, long time) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.path = path;
        this.relativePath = relativePath;
        this.time = time;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", id=" + id + ", name='" + name + "', path='" + path
                + "', relativePath='" + relativePath + "', time=" + time + ", " + width + "x" + height
                + ", selected=" + selected + "}";
    }
}
