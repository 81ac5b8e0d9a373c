/*
 * Carries four author strings between screens through a Parcel: CREATOR rebuilds an instance
 * through the parcel constructor, which must read the fields in the same order writeToParcel
 * writes them. Apart from the Parcel, the values are set only at construction and read through
 * getters.
 */
package com.velronor.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of community videos as the user page shows them: avatar, id, name and introduction.
 * Built from a video's author fields, or read from the stored "USER_INFO" JSON for the signed-in
 * user.
 */
public class CommunityUserInfo implements Parcelable {
    /**
     * Required by Parcelable; newArray only makes an empty array of the given size.
     */
    public static final Creator<CommunityUserInfo> CREATOR = new Creator<CommunityUserInfo>() {
        @Override
        public CommunityUserInfo createFromParcel(Parcel parcel) {
            return new CommunityUserInfo(parcel);
        }

        @Override
        public CommunityUserInfo[] newArray(int size) {
            return new CommunityUserInfo[size];
        }
    };

    private String avatar;
    private String userId;
    private String userName;
    private String userIntroduction;

    public CommunityUserInfo() {
    }

    public CommunityUserInfo(String avatar, String userId, String userName, String userIntroduction) {
        this.avatar = avatar;
        this.userId = userId;
        this.userName = userName;
        this.userIntroduction = userIntroduction;
    }

    /**
     * Reads avatar, userId, userName and userIntroduction in the order writeToParcel writes them;
     * changing one order without the other would shift every value into the wrong field.
     */
    protected CommunityUserInfo(Parcel parcel) {
        this.avatar = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.userIntroduction = parcel.readString();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    @Override
    public String toString() {
        return "CommunityUserInfo{avatar='" + avatar + "', userId='" + userId + "', userName='" + userName
                + "', userIntroduction='" + userIntroduction + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(avatar);
        parcel.writeString(userId);
        parcel.writeString(userName);
        parcel.writeString(userIntroduction);
    }
}
