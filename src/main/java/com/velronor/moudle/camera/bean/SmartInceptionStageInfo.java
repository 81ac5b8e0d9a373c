/*
 * One stage of a zoom ramp, holding start and end times, start and end zoom values, a zoom speed,
 * and progress counters.
 */
package com.velronor.moudle.camera.bean;

public class SmartInceptionStageInfo{

    int startTime;
    int endTime;
    float startValue;
    float endValue;
    /**
     * Defaults to 10; progress, maxProgress and index all start at 0.
     */
    float speedZoom = 10;
    int progress = 0;
    int maxProgress = 0;
    int index = 0;

    /**
     * Arguments map as minZoom to startValue, maxZoom to endValue, start to startTime and total to
     * endTime: (1f, 5f, 0, 3000) gives a 1 to 5 ramp over 0 to 3000.
     */
    public SmartInceptionStageInfo(float minZoom, float maxZoom, int start, int total) {
        this.startTime = start;
        this.endTime = total;
        this.startValue = minZoom;
        this.endValue = maxZoom;
    }

    public float getEndValue() {
        return endValue;
    }

    public float getSpeedZoom() {
        return speedZoom;
    }

    public int getStartTime() {
        return startTime;
    }

    public float getStartValue() {
        return startValue;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeedZoom(float speedZoom) {
        this.speedZoom = speedZoom;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Prints times, values and index only; speed and progress are omitted.
     */
    @Override
    public String toString() {
        return "SmartInceptionStageInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", startValue=" + startValue +
                ", endValue=" + endValue +
                ", index=" + index +
                '}';
    }
}
