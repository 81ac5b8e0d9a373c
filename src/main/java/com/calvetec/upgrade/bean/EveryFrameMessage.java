/*
 * Holds one frame's num, bLength, flag and item list, and writes them to an Android Parcel as
 * three ints followed by the list.
 */
package com.calvetec.upgrade.bean;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

import java.util.ArrayList;

public class EveryFrameMessage implements Parcelable {

    public static final Creator<EveryFrameMessage> CREATOR = new ParcelCreator(13);

    public int num;
    public int bLength;
    public int flag;
    public ArrayList items;

    @Override
    public final String toString() {
        return "EveryFrameMessage{" +
                "num=" + num +
                ", bLength=" + bLength;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order sets the parcel layout, so any reader must take the fields back in this
        // order.
        dest.writeInt(num);
        dest.writeInt(bLength);
        dest.writeInt(flag);
        dest.writeList(items);
    }
}
