/*
 * A text-type CenteredEntity that also carries an integer duration. The duration is formatted
 * through NtpTimeBase.formatDuration or split into minutes and seconds.
 */
package com.velronor.remote.widget.timelapse.bean;

import android.content.Context;

import androidx.annotation.Keep;

import app.di.NtpTimeBase;

@Keep
public class DurationCenteredEntity extends CenteredEntity {
    private int duration;

    public DurationCenteredEntity(int type) {
        super(type);
    }

    public DurationCenteredEntity(int type, int duration) {
        super(type);
        this.duration = duration;
    }
    public static DurationCenteredEntity createDurationCenteredEntity(int duration){
        return new DurationCenteredEntity(TYPE_TEXT,duration);
    }
    /**
     * The context argument is not read, so the result depends on duration alone.
     */
    public String getDurationString(Context context){
        return NtpTimeBase.formatDuration(duration);
    }
    public int getDuration() {
        return duration;
    }
    /**
     * Uses integer division by 60, and getSec gives the remainder, so 125 yields 2 and 5.
     */
    public int getMin(){
        return duration/60;
    }
    public int getSec(){
        return duration%60;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
