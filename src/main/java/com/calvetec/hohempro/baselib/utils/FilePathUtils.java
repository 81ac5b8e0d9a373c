/*
 * Works out, and mostly creates, the directories and file names used for info files, media,
 * panoramas and drafts. Paths mostly come from the app-specific external files directory, falling
 * back to internal storage when that is unavailable. The instance path getters pick these
 * app-specific paths from SDK 29 and paths under rootDir below it. albumName, context and rootDir
 * are read but never assigned in this class, so they must be set before use; a null rootDir yields
 * paths starting with "null".
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FilePathUtils {
    public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat panoNameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static String albumName;
    public static volatile FilePathUtils instance = null;
    public Context context;
    public String rootDir;
    /**
     * Time in ms of the last createMediaFileName call; 0 means none yet, so the first name never
     * gets a suffix.
     */
    public long lastShotTime = 0;

    public static FilePathUtils getInstance() {
        if (instance == null) {
            synchronized (FilePathUtils.class) {
                if (instance == null) {
                    instance = new FilePathUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Same as getInstance and uses the same field, so both return one shared object.
     */
    public static FilePathUtils getSharedInstance() {
        if (instance == null) {
            synchronized (FilePathUtils.class) {
                if (instance == null) {
                    instance = new FilePathUtils();
                }
            }
        }
        return instance;
    }

    public static File getAppFilesDir(Context context, String dir) {
        File tmp = context.getExternalFilesDir(dir);
        if (tmp == null) { // 存储卡可能会被拔掉
            Log.w("FilePathUtils", "getExternalFilesDir: getExternalFilesDir is null!!!");
            // This fallback is the internal files root, without the dir subpath.
            tmp = context.getFilesDir();
        }
        return tmp;
    }

    public static String getDcimRelativePath() {
        return Environment.DIRECTORY_DCIM + File.separator + albumName;
    }

    // App-specific DCIM album directory, created if missing
    public static File getDcimAlbumDir(Context context) {
        File dir = getAppFilesDir(context, getDcimRelativePath());
        if (!dir.exists()) {
            // The mkdirs result is not checked; the File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getOrCreateDir(Context context, String path) {
        File f = getAppFilesDir(context, path);
        // mkdirs is skipped only when a directory already exists; its result is not checked.
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getDraftVideoDir(Context context) {
        return getOrCreateDir(context, "draft" + File.separator + "video");
    }

    /**
     * Album directory inside the public DCIM directory; falls back to the app-specific
     * album directory if the public directory cannot be accessed.
     *
     * @param context
     * @return
     */
    public static File getExternalDcimDir(Context context) {
        try {
            // Any exception while resolving the public directory falls back to the app-specific
            // album; a failed mkdirs is only logged and the path is still returned.
            File res = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            res = new File(res, albumName);
            if (!res.exists() || !res.isDirectory()) {
                if (!res.mkdirs()) {
                    Log.w("FilePathUtils", "getExternalDCIM: make dir failed");
                }
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return getDcimAlbumDir(context);
        }
    }

    public final String getInfoDirPath(Context context) {
        int SDK_INT = Build.VERSION.SDK_INT;
        // From SDK 29 this is the app-specific Download directory; below it is rootDir/.info.
        // Either is created if missing.
        if (SDK_INT >= 29) {
            File file = getAppFilesDir(context, Environment.DIRECTORY_DOWNLOADS);
            String path = file.getAbsolutePath();
            File mInfoDir = new File(path);
            if (!mInfoDir.exists()) {
                mInfoDir.mkdirs();
            }
            return mInfoDir.getAbsolutePath();
        } else {
            File mInfoDir = new File(rootDir + "/.info");
            if (!mInfoDir.exists()) {
                mInfoDir.mkdirs();
            }
            return mInfoDir.getAbsolutePath();
        }
    }

    public final String getCameraDirPath(Context context) {
        int SDK_INT = Build.VERSION.SDK_INT;
        // From SDK 29 the app-specific DCIM directory is returned without an explicit mkdirs;
        // below it is rootDir/DCIM/Camera, created if missing.
        if (SDK_INT >= 29) {
            File file =
                    getAppFilesDir(context, Environment.DIRECTORY_DCIM);
            return file.getAbsolutePath();
        } else {
            File mCameraDir = new File(rootDir + File.separator + "DCIM" + File.separator + "Camera/");
            if (!mCameraDir.exists()) {
                mCameraDir.mkdirs();
            }
            return mCameraDir.getAbsolutePath();
        }
    }

    public final String getDcimAlbumPath(Context context) {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= 29) {
            String path = getAppFilesDir(context, Environment.DIRECTORY_DCIM + File.separator + albumName).getAbsolutePath();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        } else {
            File mAlbumPathDir = new File(rootDir + File.separator + "DCIM" + File.separator + albumName);
            if (!mAlbumPathDir.exists()) {
                mAlbumPathDir.mkdirs();
            }
            return mAlbumPathDir.getAbsolutePath();
        }
    }

    public final String getAssetsDirPath() {
        File assetsDir = new File(rootDir + "/.assets");
        if (!assetsDir.exists()) {
            assetsDir.mkdirs();
        }
        return assetsDir.getAbsolutePath();
    }

    /**
     * isAlbum picks the app-specific album, otherwise the public DCIM album; the name is always
     * built with isVideo true, so it is a VID_ ... .mp4 name.
     */
    public final File createMediaFile(boolean isAlbum) {
        File dir;
        if (isAlbum) {
            dir = getDcimAlbumDir(this.context);
        } else {
            dir = getExternalDcimDir(this.context);
        }
        String fileName = createMediaFileName(true);
        return new File(dir, fileName);
    }

    // Appends the milliseconds when two names are created within the same second
    public final String createMediaFileName(boolean isVideo) {
        final long time = System.currentTimeMillis();
        final Date date = new Date(time);
        String timeStamp = fileNameFormat.format(date);
        // A call at 5123 ms after one at 5012 ms shares second 5, so _123 is appended; the
        // remainder is not zero-padded, so 5007 gives _7.
        if (lastShotTime > 0 && lastShotTime / 1000 == time / 1000) { // 时间一样
            timeStamp += "_" + time % 1000;
        }
        // Updated on every call, so a third name in the same second is also suffixed.
        lastShotTime = time;
        StringBuilder sb = new StringBuilder();
        if (!isVideo) {
            sb.append("IMG_").append(timeStamp).append(".jpg");
        } else {
            sb.append("VID_").append(timeStamp).append(".mp4");
        }
        return sb.toString();
    }

    public final File createPanoDir() {
        File albumDir = getDcimAlbumDir(this.context);
        // Named by the current second, so two calls in the same second return the same directory.
        String panoName = "PANO" + panoNameFormat.format(new Date());
        File dir = new File(albumDir, panoName);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The kind of media file being saved; the MediaStore collection and file helpers differ by it. */
    public enum Type {
        IMAGE,
        VIDEO
    }
}
