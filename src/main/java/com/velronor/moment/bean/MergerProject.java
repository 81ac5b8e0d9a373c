/*
 * Holds one merge project: text and media fields plus an ordered list of MergerScript entries,
 * each read and written through a plain getter and setter. getDuration derives the project length
 * by summing every script's media duration. toString renders each field, and it prints the script
 * list through each MergerScript's own toString.
 */
package com.velronor.moment.bean;

import java.util.ArrayList;
import java.util.List;

public class MergerProject {

    private String storyId;
    private String thumbnail;
    private String demoVideo;
    private String title;
    private String description;
    private int amount;
    private String foreground;
    private String backgroundMusic;
    /**
     * Kept by reference: the getter hands back this same list and the setter stores the caller's
     * list, so edits made on either side show up here and in getDuration.
     */
    private ArrayList<MergerScript> scripts;

    public MergerProject() {
    }

    // merge duration
    public float getDuration() {
        List<MergerScript> mergeScripts = getScripts();
        // Each double media duration is added into a float, so the sum is narrowed to float
        // precision at every step; for example, scripts of 2.5 and 3.0 give 5.5.
        float duration = 0;
        // A null list gives 0, and an empty list also gives 0 because the loop never runs; each
        // element must be non-null, since getMediaDuration is called on it.
        if (mergeScripts == null) return duration;
        for (MergerScript script : mergeScripts) {
            duration += script.getMediaDuration();
        }
        return duration;
    }

    @Override
    public String toString() {
        // The labels read MergeProject and mergeScripts rather than the class and field names, so
        // log searches must use these spellings.
        return "MergeProject{" +
                "storyId='" + storyId + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", demoVideo='" + demoVideo + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", amount=" + amount +
                ", foreground='" + foreground + '\'' +
                ", backgroundMusic='" + backgroundMusic + '\'' +
                ", mergeScripts=" + scripts +
                '}';
    }

    public MergerProject(String storyId, String thumbnail, String demoVideo, String title, String description, int amount, String foreground, String backgroundMusic, ArrayList<MergerScript> scripts) {
        this.storyId = storyId;
        this.thumbnail = thumbnail;
        this.demoVideo = demoVideo;
        this.title = title;
        this.description = description;
        this.amount = amount;
        this.foreground = foreground;
        this.backgroundMusic = backgroundMusic;
        this.scripts = scripts;
    }

    public int getAmount() {
        return amount;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public String getDemoVideo() {
        return demoVideo;
    }

    public String getDescription() {
        return description;
    }

    public String getForeground() {
        return foreground;
    }

    public ArrayList<MergerScript> getScripts() {
        return scripts;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setDemoVideo(String demoVideo) {
        this.demoVideo = demoVideo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setScripts(ArrayList<MergerScript> scripts) {
        this.scripts = scripts;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
