/*
 * Describes a version record with an address, a mandatory int, a version string, content text and
 * a status int. An instance can be made empty and filled through setters, or rebuilt from a Parcel
 * through CREATOR. writeToParcel and the Parcel constructor share the order address, mandatory,
 * version, content, status, and that shared order is what lets a round trip restore the same
 * values. Only content and address have getters; mandatory, status and version can be set but are
 * read back only in toString.
 */
package com.calvetec.hohempro.entity;

import math.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionEntity implements Parcelable {
    public static final Creator<VersionEntity> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new VersionEntity(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new VersionEntity[size];
        }
    };
    private String address;
    private String content;
    private int mandatory;
    private int status;
    private String version;

    /**
     * Reads string, int, string, string, int, matching writeToParcel; swapping two reads of the
     * same type would silently mix up the values.
     */
    public VersionEntity(Parcel parcel) {
        this.address = parcel.readString();
        this.mandatory = parcel.readInt();
        this.version = parcel.readString();
        this.content = parcel.readString();
        this.status = parcel.readInt();
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    @Override
    public final String toString() {
        return StringUtils.buildStringWithChar(new StringBuilder("VersionEntity{address='").append(this.address).append("', mandatory=").append(this.mandatory).append(", version='").append(this.version).append("', content='").append(this.content).append("', status="), this.status, '}');
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.address);
        parcel.writeInt(this.mandatory);
        parcel.writeString(this.version);
        parcel.writeString(this.content);
        parcel.writeInt(this.status);
    }

    /**
     * Leaves every string null and both ints 0 until the setters run.
     */
    public VersionEntity() {
    }
}
