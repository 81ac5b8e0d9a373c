/*
 * Carries one country between screens as a Parcelable, writing and reading its four fields in the
 * same fixed order.
 */
package com.calvetec.hohempro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the country list: id, name and international dialing code. letter is the upper-case
 * index letter the list screen derives from the name; it is not server data.
 */
public class CountryEntity implements Parcelable {
    public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel parcel) {
            return new CountryEntity(parcel);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };

    private int id;
    private String name = "";
    private int phoneCode;
    /**
     * transient only keeps it out of Java serialization and Gson's default mapping. It is still
     * written to the parcel, so the index letter survives being passed between screens.
     */
    public transient String letter;

    public CountryEntity() {
    }

    protected CountryEntity(Parcel parcel) {
        // Reads must follow the order of writeToParcel exactly (int, string, int, string);
        // swapping any two shifts every later field. The empty default of name is replaced here by
        // whatever was written, null included.
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.phoneCode = parcel.readInt();
        this.letter = parcel.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPhoneCode() {
        return phoneCode;
    }

    @Override
    public String toString() {
        return "CountryEntity{id=" + id + ", name='" + name + "', phoneCode=" + phoneCode + ", letter='" + letter + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(phoneCode);
        parcel.writeString(letter);
    }
}
