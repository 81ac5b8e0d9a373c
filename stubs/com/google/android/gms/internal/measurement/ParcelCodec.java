// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads an optional Parcelable in a Binder parcel: a 0 int for null, else a 1 int
 * followed by the object.
 */
public final class ParcelCodec {

    private ParcelCodec() {
    }

    public static Parcelable readOptional(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    public static void writeOptional(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
