package com.calvetec.hohempro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device bound to the account, as the bound-device list returns it: id, serial number, Bluetooth
 * address, product type id and name, and the bind time in epoch milliseconds. Parcelable so the
 * user center can hand the list to the bound-device screen.
 */
public class BindDeviceData implements Parcelable {
    public static final Creator<BindDeviceData> CREATOR = new Creator<BindDeviceData>() {
        @Override
        public BindDeviceData createFromParcel(Parcel parcel) {
            return new BindDeviceData(parcel);
        }

        @Override
        public BindDeviceData[] newArray(int size) {
            return new BindDeviceData[size];
        }
    };

    public String id;
    public String number;
    public String mac;
    public String productId;
    public String productName;
    public long bindTime;

    public BindDeviceData() {
    }

    protected BindDeviceData(Parcel parcel) {
        this.id = parcel.readString();
        this.number = parcel.readString();
        this.mac = parcel.readString();
        this.productId = parcel.readString();
        this.productName = parcel.readString();
        this.bindTime = parcel.readLong();
    }

    @Override
    public String toString() {
        return "BindDeviceData{id='" + id + "', number='" + number + "', mac='" + mac + "', productId='" + productId
                + "', productName='" + productName + "', bindTime=" + bindTime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(number);
        parcel.writeString(mac);
        parcel.writeString(productId);
        parcel.writeString(productName);
        parcel.writeLong(bindTime);
    }
}
