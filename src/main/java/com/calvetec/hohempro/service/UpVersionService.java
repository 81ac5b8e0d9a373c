/*
 * Downloads an update package through the system DownloadManager when the service is started with
 * a parcelable version entry. onStartCommand registers a download-complete receiver once and reads
 * the entry from the intent. It then stops the service when the entry has no address, or calls
 * downloadApk. downloadApk picks a target folder by API level, deletes any earlier file with the
 * same name and enqueues the request. The receiver, the latest entry and the target file stay in
 * fields between start commands until onDestroy unregisters the receiver.
 */
package com.calvetec.hohempro.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.SharedBroadcastReceiver;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.entity.VersionEntity;

import java.io.File;

import app.nav.ToastHelper;
import debug.DebugLog;

public class UpVersionService extends Service {

    /**
     * Set from the latest start intent; downloadApk reads its address and content, so it must be
     * non-null before that call.
     */
    public VersionEntity versionInfo;
    public DownloadManager downloadManager;
    public File apkFile;
    /**
     * Created and registered on the first start command only; onDestroy unregisters it.
     */
    public SharedBroadcastReceiver downloadReceiver;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(downloadReceiver); // 注销广播接收器
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated start commands from registering a second receiver for the
        // same broadcast.
        if (downloadReceiver == null) {
            downloadReceiver = new SharedBroadcastReceiver(UpVersionService.this, 8);
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // A sticky service restarted by the system receives a null intent; the receiver stays
        // registered but no download starts.
        if (intent == null) {
            return START_STICKY;
        }
        versionInfo = intent.getParcelableExtra("VERSION_INFO");
        DebugLog.log();
        // An entry with an empty or missing address ends the service instead of queueing a
        // download.
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.getAddress())) {
            stopSelf();
        } else {
            try {
                downloadApk();
            } catch (Exception e) {
                DebugLog.log();
                ToastHelper.getInstance().showToast(UpVersionService.this, "下载失败！");
            }
        }
        return START_STICKY;
    }

    public final void downloadApk() {
        FilePathUtils filePathUtils = FilePathUtils.getInstance();
        String packageName;
        // On API 29 and above the app-specific downloads folder is used; below that, an apk folder
        // under the shared root is used.
        if (Build.VERSION.SDK_INT >= 29) {
            packageName = FilePathUtils.getAppFilesDir(this, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            File file = new File(packageName);
            if (!file.exists()) {
                file.mkdirs();
            }
            packageName = file.getAbsolutePath();
        } else {
            File file = new File(filePathUtils.rootDir + "/" + FilePathUtils.albumName + "/apk");
            if (!file.exists()) {
                file.mkdirs();
            }
            packageName = file.getAbsolutePath();
        }

        String fileName = versionInfo.getAddress();
        fileName = packageName + "/" + fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
        apkFile = new File(fileName);
        DebugLog.log();
        DebugLog.log();
        // A leftover file is removed so the download manager writes a fresh copy at the same path.
        if (apkFile.exists()) {
            apkFile.delete();
            DebugLog.log();
        }
        apkFile.getParentFile().mkdirs();
        //获取DownloadManager
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(versionInfo.getAddress());
        DebugLog.log();
        //创建请求
        DownloadManager.Request downloadRequest = new DownloadManager.Request(uri);
        // The notification shows while downloading and stays after completion.
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置文件类型，可以在下载结束后自动打开该文件
        downloadRequest.setMimeType("application/vnd.android.package-archive");

        downloadRequest.setTitle(getPackageManager().getApplicationLabel(getApplicationInfo()));
        // Appending "" turns a null content into the text "null" instead of passing null.
        downloadRequest.setDescription(versionInfo.getContent() + "");
        //是否使用系统的下载管理器UI
        downloadRequest.setVisibleInDownloadsUi(true);
        //下载后文件的放置位置
        downloadRequest.setDestinationUri(Uri.parse("file://" + apkFile.getAbsolutePath()));
        //将下载请求放入队列
        downloadManager.enqueue(downloadRequest);
    }
}
