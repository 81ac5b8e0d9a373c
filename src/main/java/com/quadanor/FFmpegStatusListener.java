/*
 * Receives a job's progress value and, once it ends, a boolean result.
 */
package com.quadanor;

public interface FFmpegStatusListener {
   void onProgress(int progress);

   void onFinished(boolean result);
}
