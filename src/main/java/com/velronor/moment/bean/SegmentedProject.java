/*
 * Describes a segmented recording project: name, description, create and modified times, a video
 * count and a list of SegmentedVideo items. SegmentedUtils writes and reads it as JSON with Gson.
 * getSegmentedVideoSafety looks up an item by its position field, not by its list index.
 */
package com.velronor.moment.bean;

import java.util.List;

public class SegmentedProject {

    private String name;
    private String description;
    private long createTime;
    private long modifiedTime;
    /**
     * Stored on its own and not derived from segmentedVideos, so nothing here keeps it equal to
     * the list size.
     */
    private int videoCount;
    private List<SegmentedVideo> segmentedVideos;

    public SegmentedProject() {
    }

    /**
     * Scans the list in order and returns the first video whose position matches; with positions
     * 0, 1, 1, a lookup for 1 returns the earlier entry. Returns null when the list is null or no
     * entry matches, so callers must check the result.
     */
    public SegmentedVideo getSegmentedVideoSafety(int position) {
        if (segmentedVideos != null) {
            for (SegmentedVideo segmentedVideo : segmentedVideos) {
                if (segmentedVideo.getPosition() == position) {
                    return segmentedVideo;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "SegmentedProject{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", createTime=" + createTime +
                ", modifiedTime=" + modifiedTime +
                ", videoCount=" + videoCount +
                ", segmentedVideos=" + segmentedVideos +
                '}';
    }

    public SegmentedProject(String name, String description, long createTime, long modifiedTime, int videoCount, List<SegmentedVideo> segmentedVideos) {
        this.name = name;
        this.description = description;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.videoCount = videoCount;
        this.segmentedVideos = segmentedVideos;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public List<SegmentedVideo> getSegmentedVideos() {
        return segmentedVideos;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSegmentedVideos(List<SegmentedVideo> segmentedVideos) {
        this.segmentedVideos = segmentedVideos;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
