package com.quadanor;

/**
 * Hears the end of one FFmpeg run: its execution id and return code (0 is success).
 */
public interface FFmpegCallback {
    void apply(long executionId, int returnCode);
}
