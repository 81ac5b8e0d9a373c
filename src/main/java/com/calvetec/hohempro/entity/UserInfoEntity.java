/*
 * Carries a user profile (country, counts, sex, name, avatar, country name, id, introduction)
 * between Android components as a Parcelable. writeToParcel writes the eleven fields in a fixed
 * order: four ints, five strings, then two ints. The Parcel constructor reads them back in that
 * same order, and CREATOR uses that constructor to rebuild single instances and arrays. Only
 * country, introduction, name, sex, avatar and countryName have getters; works, attentions, id,
 * fans and likes are visible only through toString.
 */
package com.calvetec.hohempro.entity;

import math.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity implements Parcelable {
    /**
     * The platform uses this to rebuild objects from a Parcel; newArray must return a
     * UserInfoEntity array of the requested size, not a plain Object array.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new UserInfoEntity(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
    private int attentions;
    private String avatar;
    private int country;
    private String countryName;
    private int fans;
    private String id;
    private String introduction;
    private int likes;
    private String name;
    private int sex;
    private int works;

    /**
     * Each read must match writeToParcel in order and type: country, works, sex, attentions, name,
     * avatar, countryName, id, introduction, fans, likes. Moving or adding a field on one side
     * only shifts every later read, so later fields get wrong values.
     */
    public UserInfoEntity(Parcel parcel) {
        this.country = parcel.readInt();
        this.works = parcel.readInt();
        this.sex = parcel.readInt();
        this.attentions = parcel.readInt();
        this.name = parcel.readString();
        this.avatar = parcel.readString();
        this.countryName = parcel.readString();
        this.id = parcel.readString();
        this.introduction = parcel.readString();
        this.fans = parcel.readInt();
        this.likes = parcel.readInt();
    }

    public final int getCountry() {
        return this.country;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSex() {
        return this.sex;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    @Override
    public final String toString() {
        return StringUtils.buildStringWithChar(new StringBuilder("UserInfoEntity{country=").append(this.country).append(", works=").append(this.works).append(", sex=").append(this.sex).append(", attentions=").append(this.attentions).append(", name='").append(this.name).append("', avatar='").append(this.avatar).append("', countryName='").append(this.countryName).append("', id='").append(this.id).append("', introduction='").append(this.introduction).append("', fans=").append(this.fans).append(", likes="), this.likes, '}');
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Keep this order identical to the Parcel constructor; a change here needs the same change
        // there.
        parcel.writeInt(this.country);
        parcel.writeInt(this.works);
        parcel.writeInt(this.sex);
        parcel.writeInt(this.attentions);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeString(this.countryName);
        parcel.writeString(this.id);
        parcel.writeString(this.introduction);
        parcel.writeInt(this.fans);
        parcel.writeInt(this.likes);
    }
}
