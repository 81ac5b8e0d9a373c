/*
 * Holds one video's server fields plus the local playingState and moves them between screens
 * through a Parcel. writeToParcel and the parcel constructor must keep the same field order,
 * including the marker written before labels. equals and hashCode use the same twelve fields, so
 * equal instances always share a hash and can serve as set or map keys.
 */
package com.velronor.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One video of the community feed or of a user's lists: the video, its author, labels and
 * favourite ("collect") state. playingState is the feed's local playback flag and is not part of
 * the server data.
 */
public class CommunityVideoInfo implements Parcelable {
    /**
     * Rebuilds instances through the protected parcel constructor.
     */
    public static final Creator<CommunityVideoInfo> CREATOR = new Creator<CommunityVideoInfo>() {
        @Override
        public CommunityVideoInfo createFromParcel(Parcel parcel) {
            return new CommunityVideoInfo(parcel);
        }

        @Override
        public CommunityVideoInfo[] newArray(int size) {
            return new CommunityVideoInfo[size];
        }
    };

    private String id;
    private String title;
    private String cover;
    private String videoUrl;
    private String productName;
    private String userId;
    private String userName;
    private String avatar;
    private String userIntroduction;
    private List<CommunityVideoLabel> labels;
    /** 1 when the signed-in user has made this video a favourite, else 0. */
    private int collect;
    private int collectCounts;
    /**
     * transient keeps the flag out of Java serialization, but writeToParcel still writes it, so it
     * does survive a Parcel round trip.
     */
    private transient boolean playingState;

    public CommunityVideoInfo() {
    }

    protected CommunityVideoInfo(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.cover = parcel.readString();
        this.videoUrl = parcel.readString();
        this.productName = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.avatar = parcel.readString();
        this.userIntroduction = parcel.readString();
        // A 0 marker means labels was null when written, so it stays null; a 1 marker means a list
        // follows, and an empty list comes back empty, not null.
        if (parcel.readInt() != 0) {
            this.labels = new ArrayList<>();
            parcel.readTypedList(this.labels, CommunityVideoLabel.CREATOR);
        }
        this.collect = parcel.readInt();
        this.collectCounts = parcel.readInt();
        // The flag travels as an int, and any non-zero value reads back as true.
        this.playingState = parcel.readInt() != 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    public List<CommunityVideoLabel> getLabels() {
        return labels;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Only exactly 1 counts: 0, or any other value such as 2, gives false.
     */
    public boolean hasCollect() {
        return collect == 1;
    }

    public int getCollectCounts() {
        return collectCounts;
    }

    public void setCollectCounts(int collectCounts) {
        this.collectCounts = collectCounts;
    }

    /**
     * getPlayingState and hasPlaying return the same field.
     */
    public boolean getPlayingState() {
        return playingState;
    }

    public void setPlayingState(boolean playingState) {
        this.playingState = playingState;
    }

    public boolean hasPlaying() {
        return playingState;
    }

    /** Value equality over the server data (not playingState), as CommunityVideoResult compares pages. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommunityVideoInfo)) {
            return false;
        }
        CommunityVideoInfo other = (CommunityVideoInfo) o;
        return collect == other.collect && collectCounts == other.collectCounts
                && Objects.equals(id, other.id) && Objects.equals(title, other.title)
                && Objects.equals(cover, other.cover) && Objects.equals(videoUrl, other.videoUrl)
                && Objects.equals(productName, other.productName) && Objects.equals(userId, other.userId)
                && Objects.equals(userName, other.userName) && Objects.equals(avatar, other.avatar)
                && Objects.equals(userIntroduction, other.userIntroduction) && Objects.equals(labels, other.labels);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal instances get equal hashes; collect and
        // collectCounts are boxed for Objects.hash.
        return Objects.hash(id, title, cover, videoUrl, productName, userId, userName, avatar, userIntroduction,
                labels, collect, collectCounts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(cover);
        parcel.writeString(videoUrl);
        parcel.writeString(productName);
        parcel.writeString(userId);
        parcel.writeString(userName);
        parcel.writeString(avatar);
        parcel.writeString(userIntroduction);
        // The presence marker comes first so the reader knows whether a typed list follows, and
        // writeTypedList is only called with a non-null list.
        parcel.writeInt(labels != null ? 1 : 0);
        if (labels != null) {
            parcel.writeTypedList(labels);
        }
        parcel.writeInt(collect);
        parcel.writeInt(collectCounts);
        parcel.writeInt(playingState ? 1 : 0);
    }
}
