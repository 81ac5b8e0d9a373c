package com.velronor.moudle.camera.bean;

/**
 * One entry of a time-lapse picker: the label shown in the list and the time it stands for, in
 * milliseconds.
 */
public class DelayTime {

    private final String label;
    private final long value;

    public DelayTime(String label, long value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
