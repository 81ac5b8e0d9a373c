/*
 * Carries one scan result between Android components as a Parcelable: a byte array, a signal
 * strength and a switch for whether connecting is allowed. It also prints itself for logging.
 */
package com.calvetec.ble.jieli.upgrade.ota.model;

import math.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import app.bytes.BytesUtils;

import parcel.ParcelCreator;

public class BleScanInfo implements Parcelable {
    public byte[] rawData;
    public int rssi;
    public boolean isEnableConnect;
    public static final Parcelable.Creator<BleScanInfo> CREATOR = new ParcelCreator(12);

    /**
     * Connecting is allowed by default here. The int constructor leaves the flag false and ignores
     * its argument.
     */
    public BleScanInfo() {
        this.isEnableConnect = true;
    }

    public BleScanInfo(int ignored) {
    }

    @Override
    public final String toString() {
        return StringUtils.endWithBoolean(new StringBuilder("BleScanMessage{rawData=").append(BytesUtils.bytesToString(this.rawData)).append(", rssi=").append(this.rssi).append(", isEnableConnect="), this.isEnableConnect, '}');
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as rawData, then rssi, then the flag as byte 1 or 0, so any reader of
        // this parcel must take them back in that same order.
        parcel.writeByteArray(this.rawData);
        parcel.writeInt(this.rssi);
        parcel.writeByte(this.isEnableConnect ? (byte) 1 : (byte) 0);
    }
}
