/*
 * Describes one captured media file by its type, pixel size, file path, content Uri, frame rate
 * and orientation. Type, width and height are fixed at construction, while the other fields are
 * public and can be changed later.
 */
package com.calvetec.camera2.camera;

import android.net.Uri;

import math.StringUtils;

public final class CaptureFile {
    public int frameRate;
    public final int height;
    public int orientation;
    public String filePath;
    public Uri uri;
    public final String type;
    public final int width;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CaptureFile{type='");
        sb.append(this.type);
        sb.append("', uri='");
        sb.append(this.uri);
        sb.append("', filePath='");
        sb.append(this.filePath);
        sb.append("', width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", frameRate=");
        sb.append(this.frameRate);
        sb.append(", orientation=");
        return StringUtils.endWithInt(sb, this.orientation, '}');
    }

    /**
     * uri, frameRate and orientation start as null or 0 and stay that way until they are assigned
     * directly.
     */
    public CaptureFile(int width, int height, String type, String filePath) {
        this.type = type;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
    }
}
