/*
 * Describes a saved timelapse: a duration, a creation timestamp, an optional name and a list of
 * TimeLapsePoint entries. The whole object is written to and read from a file as JSON with Gson,
 * so the field names form the stored format. saveTemplate and getTemplateByPath are the two ends
 * of that round trip.
 */
package com.velronor.remote.widget.timelapse.bean;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.NtpTimeBase;

@Keep
public class TimelapseTemplate {
    private int duration;
    private long createDate;
    private List<TimeLapsePoint> timeLapsePointList;
    private String templateName;

    /**
     * Gson uses this no-argument constructor when it rebuilds the object from JSON.
     */
    public TimelapseTemplate() {
    }

    public TimelapseTemplate(int duration, long createDate, List<TimeLapsePoint> timeLapsePointList) {
        this.duration = duration;
        this.createDate = createDate;
        this.timeLapsePointList = timeLapsePointList;
    }

    public TimelapseTemplate(int duration, long createDate, List<TimeLapsePoint> timeLapsePointList, String templateName) {
        this.duration = duration;
        this.createDate = createDate;
        this.timeLapsePointList = timeLapsePointList;
        this.templateName = templateName;
    }

    /**
     * Any failure, such as a missing file or malformed JSON, is printed and turned into a null
     * return, so callers must check for null.
     */
    public static TimelapseTemplate getTemplateByPath(String path){
        try (FileReader reader = new FileReader(path)) {
            TimelapseTemplate timelapseTemplate = new Gson().fromJson(reader, TimelapseTemplate.class);
            reader.close();
            return timelapseTemplate;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    public static boolean saveTemplate(TimelapseTemplate template, String path){
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // Writes the Gson JSON as UTF-8 bytes, and FileOutputStream truncates any earlier
            // content of the file.
            fos.write(new Gson().toJson(template).getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public String getDurationString(Context context){
        return NtpTimeBase.formatDuration(duration);
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getDuration() {
        return duration;
    }
    public int getMin(){
        return duration/60;
    }
    public int getSec(){
        return duration%60;
    }

    public String getTemplateName() {
        return templateName;
    }

    public List<TimeLapsePoint> getTimeLapsePointList() {
        // A null list yields a new empty list that is not stored, so items added to it are lost
        // unless they are passed back through setTimeLapsePointList.
        return timeLapsePointList==null?new ArrayList<>():timeLapsePointList;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    public void setTimeLapsePointList(List<TimeLapsePoint> timeLapsePointList) {
        this.timeLapsePointList = timeLapsePointList;
    }

    @Override
    public String toString() {
        return "TimelapseTemplate{" +
                "duration=" + duration +
                ", createDate=" + createDate +
                ", timeLapsePointList=" + timeLapsePointList +
                ", templateName=" + templateName +
                '}';
    }
}
