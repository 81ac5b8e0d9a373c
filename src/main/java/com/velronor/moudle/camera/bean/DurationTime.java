package com.velronor.moudle.camera.bean;

/**
 * One choice in the time-lapse pickers: the text shown (e.g. "30°" or "15") and its number
 * (seconds or degrees).
 */
public class DurationTime {
    private final String label;
    private final int value;

    public DurationTime(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
