/*
 * Parcelable holder for three int counters and a list of byte-array chunks. writeToParcel and the
 * Parcel constructor must keep the same field order (num, bLength, ContentLength, then the list)
 * for a round trip to restore each value. CREATOR rebuilds instances through that constructor.
 */
package com.calvetec.hohempro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EveryFrameMessage implements Parcelable {
    public int num;
    public int bLength;
    public int ContentLength;
    public List<byte[]> bleMessageList;
    public EveryFrameMessage(){
        bleMessageList=new ArrayList<>();
    }

    @Override
    public String toString() {
        // Only num and bLength appear; ContentLength and the list are left out.
        return "EveryFrameMessage{" +
                "num=" + num +
                ", bLength=" + bLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeInt(bLength);
        dest.writeInt(ContentLength);
        dest.writeList(bleMessageList);
    }

    public static final Creator<EveryFrameMessage> CREATOR = new Creator<EveryFrameMessage>() {
        @Override
        public EveryFrameMessage createFromParcel(Parcel source) {
            return new EveryFrameMessage(source);
        }

        @Override
        public EveryFrameMessage[] newArray(int size) {
            return new EveryFrameMessage[size];
        }
    };

    public EveryFrameMessage(Parcel in) {
        this.num = in.readInt();
        this.bLength = in.readInt();
        this.ContentLength = in.readInt();
        // A fresh list is needed because readList appends into the list it is given.
        this.bleMessageList = new ArrayList<>();
        in.readList(this.bleMessageList, byte[].class.getClassLoader());
    }
}
