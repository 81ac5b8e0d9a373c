package com.velronor.remote.widget.timelapse.bean;

import androidx.annotation.Keep;

/**
 * A key point of a motion time lapse: the gimbal's pan, tilt and roll angles in degrees, as the
 * gimbal reports them. Saved with its template as JSON.
 */
@Keep
public class TimeLapsePoint {
    private int type;
    private float panDegree;
    private float tiltDegree;
    private float rollDegree;

    public void setType(int type) {
        this.type = type;
    }

    public float getPanDegree() {
        return panDegree;
    }

    public void setPanDegree(float panDegree) {
        this.panDegree = panDegree;
    }

    public float getTiltDegree() {
        return tiltDegree;
    }

    public void setTiltDegree(float tiltDegree) {
        this.tiltDegree = tiltDegree;
    }

    public float getRollDegree() {
        return rollDegree;
    }

    public void setRollDegree(float rollDegree) {
        this.rollDegree = rollDegree;
    }

    @Override
    public String toString() {
        return "TimeLapsePoint{type=" + type + ", pan=" + panDegree + ", tilt=" + tiltDegree + ", roll=" + rollDegree + "}";
    }
}
