/*
 * Carries a picture's path and name through a Parcel: writeToParcel writes the two strings, and
 * CREATOR rebuilds the object through the private constructor, which reads them back in the same
 * order.
 */
package com.calvetec.hohempro.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen picture as it is handed on in a Bundle ("selectImageList"): its file path and its
 * display name.
 */
public final class PhotoInfo implements Parcelable {

    public final String path;
    public final String name;

    public PhotoInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Reads must follow writeToParcel's order, path then name; swapping either side would exchange
     * the two fields.
     */
    private PhotoInfo(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
