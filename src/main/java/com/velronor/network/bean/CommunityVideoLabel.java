/*
 * Wraps one label name and compares by it; the Parcel form is just the name string, written and
 * read back in a single step.
 */
package com.velronor.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A hash-tag label of a community video, shown as "#name" under the video detail.
 */
public class CommunityVideoLabel implements Parcelable {
    public static final Creator<CommunityVideoLabel> CREATOR = new Creator<CommunityVideoLabel>() {
        @Override
        public CommunityVideoLabel createFromParcel(Parcel parcel) {
            return new CommunityVideoLabel(parcel);
        }

        @Override
        public CommunityVideoLabel[] newArray(int size) {
            return new CommunityVideoLabel[size];
        }
    };

    private String name;

    public CommunityVideoLabel() {
    }

    protected CommunityVideoLabel(Parcel parcel) {
        this.name = parcel.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null is unequal; two labels whose names are both null
        // are equal.
        return o instanceof CommunityVideoLabel && Objects.equals(name, ((CommunityVideoLabel) o).name);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null name hashes to 0, and equal names give equal hashes.
        return Objects.hashCode(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
    }
}
