/*
 * Starts FFmpeg commands on their own threads and tracks percentage progress. The constructor
 * registers a log callback that parses each progress line against the duration passed to
 * execFFmpegCmd and stores the percentage in a one-element array. Each run starts a checker thread
 * controlled through runFlag, and static helpers let other classes read and set this state. The
 * busy flag is static, so all instances share it.
 */
package com.quadanor;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpegV1 {
    /**
     * Shared by every instance, and each new instance resets it to false.
     */
    private static boolean isBusy;
    private Thread dummyProThread;
    private FFmpegStatusListener mStatusUpdate;
    private long curDuration = 0L;
    /**
     * A one-element array, so the log lambda and outside readers share one mutable slot.
     */
    private int[] curProgress = new int[1];
    private Context context;
    /**
     * startProgressChecker clears this when a checker already exists, and resetRunFlag sets it
     * back to true.
     */
    private boolean runFlag = true;
    private boolean finishFlag = false;

    public FFmpegV1(Context context) {
        this.context = context;
        isBusy = false;
        // The library logs each progress line of a run; it sets the progress the checker reports.
        Config.enableLogCallback(message -> {
            if (message.contains("time=") && message.contains("bitrate")) {
                // curDuration stays 0 until execFFmpegCmd sets it, and it is narrowed to int here.
                curProgress[0] = computeProgress(this, (int) curDuration, message);
            }
        });
    }

    public static int[] getProgressArray(FFmpegV1 ffmpeg) {
        return ffmpeg.curProgress;
    }

    public static boolean isRunning(FFmpegV1 ffmpeg) {
        return ffmpeg.runFlag;
    }

    public static void setFinishFlag(FFmpegV1 ffmpeg, boolean finishFlag) {
        ffmpeg.finishFlag = finishFlag;
    }

    public static void resetRunFlag(FFmpegV1 ffmpeg) {
        ffmpeg.runFlag = true;
    }

    public static int computeProgress(FFmpegV1 ffmpeg, int duration, String output) {
        return ffmpeg.getCurProgress(duration, output);
    }

    public static void setBusy(boolean busy) {
        isBusy = busy;
    }

    private int getCurProgress(int duration, String output) {
        int progress = this.getHandleProgress(output, (long) duration);
        this.getHandleTime(output);
        return progress;
    }

    // Turns the "time=HH:MM:SS.ss" part of an FFmpeg progress line into a percentage of the duration.
    private int getHandleProgress(String output, long duration) {
        int progress = 0;

        try {
            // For "time=00:01:05.50 bitrate=..." the start skips past "time=" and the end stops
            // one character before "bitrate", giving "00:01:05.50".
            String time = output.substring(output.indexOf("time") + 5, output.indexOf("bitrate") - 1);
            String[] parts = time.split(":");
            // Here that is 0*3600 + 1*60 + 5 = 65 seconds, and the cast drops the fraction.
            long elapsed = (long) (Integer.parseInt(parts[0]) * 3600) + (long) (Integer.parseInt(parts[1]) * 60) + (long) Float.parseFloat(parts[2]);
            if (elapsed > duration) {
                elapsed = duration;
            }

            // Elapsed 65 with duration 130 gives 50, and the clamp above caps the result at 100. A
            // duration of 0 clamps elapsed to 0, and 0/0 is NaN, which casts to 0.
            progress = (int) ((double) elapsed * 1.0D / (double) duration * 100.0D);
        } catch (Exception e) {
        }

        return progress;
    }

    private String getHandleTime(String output) {
        String time = null;

        try {
            time = output.substring(output.indexOf("time") + 5, output.indexOf("bitrate") - 1);
        } catch (Exception e) {
        }

        return time;
    }

    public static long getCurDuration(FFmpegV1 ffmpeg) {
        return ffmpeg.curDuration;
    }

    public static FFmpegStatusListener getStatusUpdate(FFmpegV1 ffmpeg) {
        return ffmpeg.mStatusUpdate;
    }

    public void cancelCurCmd() {
        try {
            AtomicLong counter = FFmpegExecution.executionIdCounter;
            // Any failure here is swallowed, so the caller gets no signal.
            Config.nativeFFmpegCancel(0L);
        } catch (Exception e) {
        }
    }

    /**
     * The lock covers only the field writes; each call replaces the listener and duration before
     * the run starts on a new thread.
     */
    public synchronized void execFFmpegCmd(String command, Type type, long curDuration, FFmpegStatusListener statusUpdate) {
        this.mStatusUpdate = statusUpdate;
        this.curDuration = curDuration;
        new Thread(new FFmpegExecTask(this, command)).start();
    }

    public void startProgressChecker() {
        // Clears the run flag before the replacement thread starts.
        if (this.dummyProThread != null) {
            this.runFlag = false;
        }

        this.dummyProThread = new Thread(new androidx.activity.SharedRunnable(this, 17));
        this.dummyProThread.start();
    }

    public void stopProgressChecker() {
        // Progress drops to 0 and the checker's run flag is cleared.
        this.curProgress[0] = 0;
        this.runFlag = false;
    }

    public static boolean isIsBusy() {
        return isBusy;
    }

    public static enum Type {
        IMG_VIDEO,
        CUT_VIDEO,
        VIDEO_CON,
        VIDEO_OVERLAY,
        AV_COMBINE;
    }
}
