/*
 * Image entry for a track list: a bitmap plus a path, an index, and checked and deleted flags.
 */
package com.velronor.moudle.camera.bean;

import android.graphics.Bitmap;

public class TrackInfo {
 String imagePath = "";
 int index =0;
 boolean isCheck = false;
 boolean isDelete = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    Bitmap bitmap;

    /**
     * Only the bitmap is set here; the path stays "", index 0 and both flags false, and toString
     * omits the bitmap.
     */
    public TrackInfo(Bitmap bitmap ) {
        this.bitmap = bitmap;
    }




    @Override
    public String toString() {
        return "TrackInfo{" +
                "imagePath='" + imagePath + '\'' +
                ", index=" + index +
                ", isCheck=" + isCheck +
                ", isDelete=" + isDelete +
                '}';
    }
}
