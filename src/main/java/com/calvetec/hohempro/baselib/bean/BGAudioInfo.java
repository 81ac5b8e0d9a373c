package com.calvetec.hohempro.baselib.bean;

/**
 * Background music of a moment pattern (see MomentAudioHelper): the audio file, its name, the
 * clip of it to play (start and end time, 0 for the whole file) and the length of the video it
 * goes with, in seconds.
 */
public class BGAudioInfo {
    private String filePath;
    private String fileName;
    private int startTime;
    private int endTime;
    private int duration;

    public String getFilePath() {
        return filePath;
    }

    /** Same as getFilePath: the path handed to the audio player. */
    public String getPath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "BGAudioInfo{filePath='" + filePath + "', fileName='" + fileName + "', startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration + '}';
    }
}
