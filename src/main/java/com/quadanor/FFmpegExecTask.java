/*
 * Runs one FFmpeg command: clears the instance's finish flag, restarts its progress checker, sets
 * the shared busy flag, then starts an async task on the shared thread pool with the command and a
 * new execution id.
 */
package com.quadanor;

import android.os.AsyncTask;

import androidx.appcompat.app.SharedCallback;

public final class FFmpegExecTask implements Runnable {
   public final FFmpegV1 ffmpeg;
   public final String command;

   public FFmpegExecTask(FFmpegV1 ffmpeg, String command) {
      this.ffmpeg = ffmpeg;
      this.command = command;
   }

   @Override
   public final void run() {
      FFmpegV1 ffmpeg = this.ffmpeg;
      String command = this.command;
      FFmpegV1.setFinishFlag(ffmpeg, false);
      ffmpeg.startProgressChecker();
      FFmpegV1.setBusy(true);
      // The id comes from the shared counter's incrementAndGet, so each run gets a value one above
      // the last.
      new ZoomStateCallback(FFmpegExecution.executionIdCounter.incrementAndGet(), command, new SharedCallback(this, 14)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
   }
}
