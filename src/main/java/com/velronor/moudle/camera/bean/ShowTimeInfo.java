package com.velronor.moudle.camera.bean;

/**
 * What the camera's time bar shows while recording: elapsed time, the delay or time-lapse time
 * (empty for other patterns) and the remaining storage.
 */
public class ShowTimeInfo {
    private String normalTime;
    private String delayTime = "";
    private String availableSize;

    public String getNormalTime() {
        return normalTime;
    }

    public void setNormalTime(String normalTime) {
        this.normalTime = normalTime;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(String availableSize) {
        this.availableSize = availableSize;
    }
}
