package com.velronor.moudle.camera.bean;

/**
 * One row of the wireless microphone settings: its kind, title and subtitle, the switch state
 * (stored as the preference string) and the slider progress.
 */
public class MicInfo {
    private MicType type;
    private String title;
    private String subTitle;
    private String state;
    private int progress;

    public MicType getType() {
        return type;
    }

    public void setMicType(MicType type) {
        this.type = type;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "MicInfo{type=" + type + ", title='" + title + "', subTitle='" + subTitle
                + "', state='" + state + "', progress=" + progress + "}";
    }
}
