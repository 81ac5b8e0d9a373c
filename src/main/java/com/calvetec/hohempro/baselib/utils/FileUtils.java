/*
 * Static helpers for files: recursive delete and size, readable size text, measuring and clearing
 * the app's caches, Gson conversion of course data, and URL downloads through the shared
 * DownloadService. Both download methods follow the same sequence: point the static service at the
 * assets directory with one core thread, create and save a task for the URL, attach a listener
 * under "DesListener", check that the task was registered, then act on its stored status.
 * downloadFile runs the task on the calling thread and returns the target file, while
 * downloadAsync hands it to the task's executor and reports only through the callback.
 * getCacheSize and clearCache cover the same directories under the same condition, so a change to
 * one belongs in the other.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;
import com.calvetec.hohempro.utils.GsonUtils$1;
import app.ui.viewholder.DownloadRecordManager;
import download.DownloadService;
import app.error.InitException;
import holder.DownloadServiceHolder;
import pool.PriorityRunnable;
import progress.DownloadProgress;
import request.DownloadRequest;
import task.DownloadTask;
import task.DownloadThreadPool;
import task.StatusRunnable;
import threading.UiThread;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileUtils {
   /**
    * Deletes contents depth first, then the given file or directory itself; returns false for null
    * or at the first entry that cannot be deleted, leaving the remaining entries and the directory
    * in place.
    */
   public static boolean deleteRecursive(File file) {
      if (file == null) {
         return false;
      }

      if (file.isDirectory()) {
         String[] children = file.list();
         for (int i = 0; i < children.length; i++) {
            boolean success = deleteRecursive(new File(file, children[i]));
            if (!success) {
               return false;
            }
         }
      }
      // The directory is now empty so delete it
      return file.delete();
   }

   public static File downloadFile(String mUrl) {
      String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());

      String filePath = FilePathUtils.getInstance().getAssetsDirPath();

      // The service is a static shared object, so the folder and pool size set here also apply to
      // any other task that uses it afterwards.
      DownloadService downloadService = DownloadServiceHolder.instance;
      downloadService.folder = filePath;
      ((DownloadThreadPool) downloadService.threadPool).corePoolSize = 1;

      DownloadTask downloadTask = DownloadService.createTask(mUrl, new DownloadRequest(mUrl));
      DownloadProgress httpTask = downloadTask.progress;
      httpTask.priority = 1000;

      if (fileName != null && !TextUtils.isEmpty(fileName.trim())) {
         downloadTask.progress.fileName = fileName;
      }
      // Saving must come before the registration check below, which throws IllegalStateException
      // when either the service's task map or DownloadRecordManager has no entry for the task's
      // tag.
      downloadTask.save();

      // No callback is attached here; the result reaches the caller as the returned File.
      ModeForwardingListener desListener = new ModeForwardingListener(null, 1);

      downloadTask.listeners.put("DesListener", desListener);

      downloadTask.synchronous = true;

      String md5 = httpTask.tag;
      if (((DownloadTask) ((ConcurrentHashMap) downloadService.taskMap).get(md5)) == null || DownloadRecordManager.instance.get(httpTask.tag) == null) {
         throw new IllegalStateException("you must call DownloadTask#save() before DownloadTask#start()！");
      }

      // Statuses 0, 3 and 4 start the task, status 5 is only checked against the file on disk, and
      // any other status leaves the task as it is.
      switch (httpTask.status) {
         case 0:
         case 3:
         case 4:
            // Each status change is written with updateDatabase before its StatusRunnable is
            // posted to the UI thread, first status 0 and then status 1, so the stored record
            // already holds the status when the UI thread handles it.
            httpTask.speed = 0L;
            httpTask.status = 0;

            DownloadTask.updateDatabase(httpTask);
            UiThread.post(new StatusRunnable(downloadTask, httpTask, 0));
            httpTask.speed = 0L;
            httpTask.status = 1;

            DownloadTask.updateDatabase(httpTask);
            UiThread.post(new StatusRunnable(downloadTask, httpTask, 1));
            // Runs the download on the calling thread
            downloadTask.run();
            break;
         case 5:
            if (httpTask.filePath == null) {
               downloadTask.postOnError(httpTask, new InitException("the file of the task with tag:" + httpTask.tag + " may be invalid or damaged, please call the method restart() to download again！"));
            } else {
               File file = new File(httpTask.filePath);

               // The existing file counts as finished only when its length equals totalSize, e.g.
               // 1048576 bytes on disk for a totalSize of 1048576; a shorter partial file goes to
               // postOnError instead.
               if (file.exists() && file.length() == httpTask.totalSize) {
                  downloadTask.postOnFinish(httpTask, new File(httpTask.filePath));
               } else {
                  downloadTask.postOnError(httpTask, new InitException("the file " + httpTask.filePath + " may be invalid or damaged, please call the method restart() to download again！"));
               }
            }
            break;
         default:
            break;
      }

      // The File is built from filePath whatever the status was, so after an error it can point to
      // a missing or partial file.
      File pictureFile = new File(httpTask.filePath);
      return pictureFile;
   }

   /**
    * Adds up file lengths recursively; any exception, such as listFiles returning null for a plain
    * file or an unreadable directory, is printed and the total counted so far is returned.
    */
   public static long getFolderSize(File file) {
      long size = 0;
      try {
         File[] fileList = file.listFiles();

         for (int i = 0; i < fileList.length; i++) {
            // 如果下面还有文件
            if (fileList[i].isDirectory()) {
               size = size + getFolderSize(fileList[i]);
            } else {
               size = size + fileList[i].length();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return size;
   }

   /**
    * Divides by 1024 per unit and uses the first unit whose value is below 1024, rounded half up
    * to two decimals: 1536 gives "1.50KB", 5242880 gives "5.00MB", and anything under 1024 bytes
    * gives "0KB".
    */
   public static String formatSize(double size) {
      double kiloByte = size / 1024;
      if (kiloByte < 1) {
         return "0KB";
      }

      double megaByte = kiloByte / 1024;
      if (megaByte < 1) {
         // Double.toString keeps the printed decimal value, so rounding works on that text; e.g.
         // 1.005 rounds to 1.01.
         BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
         return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
               .toPlainString() + "KB";
      }

      double gigaByte = megaByte / 1024;
      if (gigaByte < 1) {
         BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
         return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
               .toPlainString() + "MB";
      }

      double teraBytes = gigaByte / 1024;
      if (teraBytes < 1) {
         BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
         return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
               .toPlainString() + "GB";
      }
      // Sizes of 1024 GB and above are shown in TB.
      BigDecimal result4 = new BigDecimal(teraBytes);
      return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB";
   }

   /**
    * Measures the internal cache, plus the external cache and external DCIM files only when
    * external storage is mounted and the DCIM path contains the package name; the formatted total
    * goes to the callback, if one is given, and is returned.
    */
   public static String getCacheSize(Context context, ZoomStateCallback cal) {
      long size = 0;
      try {
         File cacheFile = context.getCacheDir();
         size = getFolderSize(cacheFile);
         if (Environment.getExternalStorageState()
               .equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            String pkg = context.getApplicationInfo().packageName;
            if (pkg != null && externalFilesDir != null && externalFilesDir.getAbsolutePath()
                  .contains(pkg)) {
               size += getFolderSize(context.getExternalCacheDir());
               size += getFolderSize(context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
            }
         }
         String res = formatSize(size);
         if (cal != null) {
            cal.onResult(res);
         }
         return res;
      } catch (Exception e) {
         e.printStackTrace();
         if (cal != null) {
            cal.onResult("");
         }
         return formatSize(size);
      }
   }

   /**
    * Builds a fresh Gson with GsonUtils$1 registered for Date and the pattern "yyyy-MM-dd
    * HH:mm:ss" as its date format, and returns a CourseOperationInfo typed as Object.
    */
   public static Object parseCourseInfo(final String info) {
      GsonBuilder builder = new GsonBuilder();
      GsonUtils$1 dateAdapter = new GsonUtils$1();
      builder.registerTypeAdapter(Date.class, dateAdapter);
      builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
      return builder.create().fromJson(info, CourseOperationInfo.class);
   }

   /**
    * Uses a default Gson without the Date adapter and format that parseCourseInfo registers.
    */
   public static String toJson(final Object src) {
      return new GsonBuilder().create().toJson(src);
   }

   /**
    * Removes the directories getCacheSize measures, each directory itself included; the results of
    * deleteRecursive are not checked.
    */
   public static void clearCache(Context context) {
      deleteRecursive(context.getCacheDir());
      if (Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED)) {
         File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
         String pkg = context.getApplicationInfo().packageName;
         if (pkg != null && externalFilesDir != null && externalFilesDir.getAbsolutePath()
               .contains(pkg)) {
            deleteRecursive(context.getExternalCacheDir());
            deleteRecursive(context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
         }
      }
   }

   /**
    * Same setup and status handling as downloadFile, but the callback is attached through the
    * listener and the task runs on its executor, so this returns before the download finishes.
    */
   public static void downloadAsync(String mUrl, FileCallback callback) {
      String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());

      String filePath = FilePathUtils.getInstance().getAssetsDirPath();

      DownloadService downloadService = DownloadServiceHolder.instance;
      downloadService.folder = filePath;
      ((DownloadThreadPool) downloadService.threadPool).corePoolSize = 1;

      DownloadTask downloadTask = DownloadService.createTask(mUrl, new DownloadRequest(mUrl));
      DownloadProgress httpTask = downloadTask.progress;
      // This priority is carried into the PriorityRunnable that wraps the task below.
      httpTask.priority = 1000;

      if (fileName != null && !TextUtils.isEmpty(fileName.trim())) {
         downloadTask.progress.fileName = fileName;
      }
      downloadTask.save();

      ModeForwardingListener desListener = new ModeForwardingListener(callback, 0);

      downloadTask.listeners.put("DesListener", desListener);

      downloadTask.synchronous = false;

      String md5 = httpTask.tag;
      if (((DownloadTask) ((ConcurrentHashMap) downloadService.taskMap).get(md5)) == null || DownloadRecordManager.instance.get(httpTask.tag) == null) {
         throw new IllegalStateException("you must call DownloadTask#save() before DownloadTask#start()！");
      }

      switch (httpTask.status) {
         case 0:
         case 3:
         case 4:
            httpTask.speed = 0L;
            httpTask.status = 0;

            DownloadTask.updateDatabase(httpTask);
            UiThread.post(new StatusRunnable(downloadTask, httpTask, 0));
            httpTask.speed = 0L;
            httpTask.status = 1;

            DownloadTask.updateDatabase(httpTask);
            UiThread.post(new StatusRunnable(downloadTask, httpTask, 1));
            // Submitting through the task's executor keeps the download off the calling thread;
            // progress and completion reach the callback through the listener registered above.
            PriorityRunnable runnable = new PriorityRunnable(httpTask.priority, downloadTask);
            downloadTask.executor.execute(runnable);
            break;
         case 5:
            if (httpTask.filePath == null) {
               downloadTask.postOnError(httpTask, new InitException("the file of the task with tag:" + httpTask.tag + " may be invalid or damaged, please call the method restart() to download again！"));
            } else {
               File file = new File(httpTask.filePath);

               if (file.exists() && file.length() == httpTask.totalSize) {
                  downloadTask.postOnFinish(httpTask, new File(httpTask.filePath));
               } else {
                  downloadTask.postOnError(httpTask, new InitException("the file " + httpTask.filePath + " may be invalid or damaged, please call the method restart() to download again！"));
               }
            }
            break;
         default:
            break;
      }
   }
}
