package com.velronor.moudle.camera.bean;

/**
 * One "moment" shooting mode as offered in the moment picker: its title, description, cover
 * image, optional demo video, and how the demo is shown.
 */
public class MomentModuleInfo {

    /**
     * How the picker shows the mode's demo: play the video, show the cover image, or show a view
     * of its own.
     */
    public enum LoadType {
        VIDEO,
        IMAGE,
        OTHER_VIEW
    }

    private final String title;
    private final String content;
    private final int imageRes;
    private final ResultVideo video;
    private final LoadType loadType;
    private PatternType patternType;

    public MomentModuleInfo(String title, String content, int imageRes, ResultVideo video, LoadType loadType) {
        this.title = title;
        this.content = content;
        this.imageRes = imageRes;
        this.video = video;
        this.loadType = loadType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * 0 when the mode has no cover image.
     */
    public int getImageRes() {
        return imageRes;
    }

    /**
     * Null when the mode has no demo video.
     */
    public ResultVideo getVideo() {
        return video;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public PatternType getPatternType() {
        return patternType;
    }

    public void setPatternType(PatternType patternType) {
        this.patternType = patternType;
    }

    /**
     * The pattern's constant name, or null before the pattern is set.
     */
    public String getName() {
        return patternType == null ? null : patternType.name();
    }
}
