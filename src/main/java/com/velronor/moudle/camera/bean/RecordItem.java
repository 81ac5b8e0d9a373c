/*
 * One recorded segment: a command string and its bytes, a length in seconds, the output video
 * path, optional background audio, and a start and end zoom.
 */
package com.velronor.moudle.camera.bean;

import com.calvetec.hohempro.baselib.bean.BGAudioInfo;

import java.util.Arrays;

public class RecordItem {
    private String videoFilePath;
    private int startIndex;
    /**
     * The array passed to the constructor is stored, not copied, so later changes to it show here.
     */
    private byte[] bleByte;
    private BGAudioInfo bgAudioInfo;
    private boolean isChecked;
    private int recordSeconds;
    private String bleCmdInfor;
    private Integer demoPath;

    /**
     * Both zoom values default to 0, and their setters accept any float.
     */
    private float startZoom =0;
    private float endZoom=0;

    /**
     * New items start checked, with an empty path and a startIndex of 0, so toString shows '' for
     * the path rather than null.
     */
    public RecordItem(String bleCmdInfor, byte[] bleByte, int recordSeconds) {
        this.bleCmdInfor = bleCmdInfor;
        this.bleByte = bleByte;
        this.isChecked = true;
        this.recordSeconds = recordSeconds;
        this.videoFilePath = "";
        this.startIndex = 0;
    }

    public float getEndZoom() {
        return endZoom;
    }

    public int getRecordSeconds() {
        return recordSeconds;
    }

    public BGAudioInfo getBgAudioInfo() {
        return bgAudioInfo;
    }

    public float getStartZoom() {
        return startZoom;
    }

    public void setBgAudioInfo(BGAudioInfo bgAudioInfo) {
        this.bgAudioInfo = bgAudioInfo;
    }

    public void setRecordSeconds(int recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setStartZoom(float startZoom) {
        this.startZoom = startZoom;
    }

    public void setEndZoom(float endZoom) {
        this.endZoom = endZoom;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public String toString() {
        // bgAudioInfo is null until setBgAudioInfo is called, and then prints as "null". A null
        // bleByte prints as "null".
        return "RecordItem{" +
                "videoFilePath='" + videoFilePath + '\'' +
                ", startIndex=" + startIndex +
                ", bleByte=" + Arrays.toString(bleByte) +
                ", bgAudioInfo=" + bgAudioInfo +
                ", isChecked=" + isChecked +
                ", recordSeconds=" + recordSeconds +
                ", bleCmdInfor='" + bleCmdInfor + '\'' +
                ", startZoom=" + startZoom +
                ", endZoom=" + endZoom +
                '}';
    }
}
