/*
 * Plain holder of one clip entry in a MergerProject script list: media type, media duration, audio
 * start offset, start time, filter type, and transition type and duration, each with a getter and
 * setter. MergerProject.getDuration reads only mediaDuration. The other values pass through
 * untouched, and toString prints all seven under the label MergeScript.
 */
package com.velronor.moment.bean;

public class MergerScript {

    private int mediaType;
    private double mediaDuration;
    private double audioStartOffset;
    private double startTime;
    private int filterType;
    private int transitionsType;
    private double transitionsDuration;

    /**
     * Leaves every numeric field at zero until the setters fill it in.
     */
    public MergerScript() {
    }

    @Override
    public String toString() {
        return "MergeScript{" +
                "mediaType=" + mediaType +
                ", mediaDuration=" + mediaDuration +
                ", audioStartOffset=" + audioStartOffset +
                ", startTime=" + startTime +
                ", filterType=" + filterType +
                ", transitionsType=" + transitionsType +
                ", transitionsDuration=" + transitionsDuration +
                '}';
    }

    /**
     * Stores the seven values exactly as given, with no range checks, so negative durations or
     * offsets are kept as they are.
     */
    public MergerScript(int mediaType, double mediaDuration, double audioStartOffset, double startTime, int filterType, int transitionsType, double transitionsDuration) {
        this.mediaType = mediaType;
        this.mediaDuration = mediaDuration;
        this.audioStartOffset = audioStartOffset;
        this.startTime = startTime;
        this.filterType = filterType;
        this.transitionsType = transitionsType;
        this.transitionsDuration = transitionsDuration;
    }

    public double getAudioStartOffset() {
        return audioStartOffset;
    }

    public int getFilterType() {
        return filterType;
    }

    public double getMediaDuration() {
        return mediaDuration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getTransitionsDuration() {
        return transitionsDuration;
    }

    public int getTransitionsType() {
        return transitionsType;
    }

    public void setAudioStartOffset(double audioStartOffset) {
        this.audioStartOffset = audioStartOffset;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * A value set here feeds directly into MergerProject.getDuration, which narrows it to float
     * when it sums the scripts.
     */
    public void setMediaDuration(double mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setTransitionsDuration(double transitionsDuration) {
        this.transitionsDuration = transitionsDuration;
    }

    public void setTransitionsType(int transitionsType) {
        this.transitionsType = transitionsType;
    }
}
