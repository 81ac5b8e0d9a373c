/*
 * Scans the device MediaStore on an AsyncTask background thread and delivers results in one of
 * several ways chosen by mode. Mode 1 sorts JPEG, PNG, GIF and WebP images into folder, month and
 * day groups on the shared PhotoHelper singleton. It returns the month or day map, and
 * onPostExecute passes that map to the owning PhotoActivity and refreshes its folder adapter. Mode
 * 2 streams image items to the target fragment's handler, one Message per item, from the
 * background thread; every mode above 2 does the same with MP4 video items. Mode 0 does no
 * scanning, because runTask, postResult and onCancelled throw for it. The target's type must match
 * the mode, or the casts in each branch fail.
 */
package app.gallery5;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.gallery4.FolderListAdapter;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.bean.VideoInfo;
import com.velronor.moudle.photo.ui.PhotoActivity;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.TimeUtils;
import debug.DebugLog;
import app.device2.FolderInfo;
import app.gallery.PhotoListFragment;
import app.gallery.VideoListFragment;
import presenter.PhotoLoadRequest;
import photo.PhotoHelper;
import app.util.AppUtil;
import app.gallery2.WeekNames;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

// mode 0: JobIntentService work queue, 1: grouped photo load, 2: camera photos, other: camera videos
public final class MediaScanTask extends AsyncTask {

    /**
     * Fixed at construction; every overridden callback and runTask switch on it, so one instance
     * only ever runs one kind of scan.
     */
    public final int mode;
    /**
     * Mode 1 expects a PhotoLoadRequest, mode 2 a PhotoListFragment and every other mode a
     * VideoListFragment; each branch casts without checking.
     */
    public final Object target;

    /**
     * Main-thread finish reached from onPostExecute for every mode except 1. Mode 2 only runs the
     * base callback. Modes above 2 also size the video list's item view cache to the number of
     * videos the fragment holds at that moment.
     */
    public final void postResult(Void r) {
        switch(mode) {
            case 0: 
                throw new UnsupportedOperationException("JobIntentService runs this itself");
            case 2:
                super.onPostExecute(r);
                break;
            default: 
                super.onPostExecute(r);
                final VideoListFragment fragment = (VideoListFragment) target;
                fragment.videoList.setItemViewCacheSize(fragment.videos.size());
                break;
        }
    }

    /**
     * Only stores mode and target; no query runs until the task is executed.
     */
    public MediaScanTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Runs off the main thread. Mode 1 builds the grouped maps inline and returns one of them.
     * Every other mode calls runTask and returns null, because its items leave through handler
     * messages rather than through the result; for mode 0 that call throws.
     */
    @Override
    public final Object doInBackground(Object[] obj) {
        switch(mode) {
            case 0: 
                Void[] arguments = (Void[]) obj;
                runTask();
                return null;
            case 1:
            {
                Void[] params = (Void[]) obj;
                {
                    // Double-checked lazy creation of the shared PhotoHelper, so concurrent scans
                    // settle on one instance.
                    if (PhotoHelper.instance == null) {
                        synchronized (PhotoHelper.class) {
                            if (PhotoHelper.instance == null) {
                                PhotoHelper.instance = new PhotoHelper();
                            }
                        }
                    }
                    PhotoHelper photoHelper = PhotoHelper.instance;
                    // Takes the owner's application context rather than the owner itself; it also
                    // supplies the content resolver used for the query.
                    photoHelper.context = ((PhotoLoadRequest) target).owner.getApplicationContext();
                    // The folder, month and day maps are emptied before reading, so each run
                    // rebuilds its groups from scratch.
                    photoHelper.indexCache.clear();
                    photoHelper.lruCache.clear();
                    photoHelper.memoryCache.clear();
                    // The photos of the external volume, where the app's album lies.
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = photoHelper.context.getContentResolver();
                    photoHelper.indexCache.clear();
                    photoHelper.lruCache.clear();
                    photoHelper.memoryCache.clear();
                    final List<PhotoItem> photoItemList = new ArrayList<>();
                    final String[] projection = new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.ORIENTATION,
                            MediaStore.Images.Media.DATE_TAKEN,
                    };
                    DebugLog.log();
                    // Matches any of four image MIME types and orders by DATE_TAKEN descending, so
                    // every list built below fills newest-first by capture time.
                    Cursor cursor = MediaStore.Images.Media.query(cr, uri, projection,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif", "image/webp"}, MediaStore.Images.Media.DATE_TAKEN + " desc");
                    // A null cursor skips grouping and leaves the maps empty. The cursor stays
                    // open until after the second pass.
                    while (cursor != null && cursor.moveToNext()) {
                        int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // DATE_MODIFIED holds seconds since the epoch; it is scaled to
                        // milliseconds only where it becomes a Date further down.
                        long dateModified = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        DebugLog.log();
                        // Rows without a file path are dropped before any folder, month or day
                        // group sees them.
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                        double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE));
                        double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE));
                        int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                        File file = new File(path);
                        // Folders whose path contains the literal substring are merged. The first
                        // such folder seen is saved in a preference. Every later match, in this
                        // run or a later one, is filed under that saved path instead of its own.
                        String parentDir = file.getParent();
                        if(parentDir.contains("WeiXin")) {
                            String       weiChat=AppUtil.getStringPref(photoHelper.context,"weiXinKey","");
                            if(weiChat.length() == 0) {
                                AppUtil.setStringPref(photoHelper.context, "weiXinKey", parentDir);
                            }else {
                                parentDir = weiChat;
                            }
                        }
                        PhotoItem photoItem = new PhotoItem(id, path, width, height, size, latitude, longitude, orientation, dateTaken, dateModified);
                        {
                            // memoryCache maps a folder path to its FolderInfo; a known folder
                            // just gains one to its count and the photo.
                            if (photoHelper.memoryCache.containsKey(parentDir)) {
                                FolderInfo folderInfo = (FolderInfo) photoHelper.memoryCache.get(parentDir);
                                folderInfo.setCount(folderInfo.getCount() + 1);
                                folderInfo.getPhotos().add(photoItem);
                                photoItemList.add(photoItem);
                            } else {
                                // A folder seen for the first time gets this photo as its cover;
                                // rows arrive newest-first, so that is its newest capture. The
                                // folder is added once to memoryCache and once to the pending
                                // folder list that the adapter shows after the scan.
                                FolderInfo dir = new FolderInfo();
                                dir.setFolderPath(parentDir);
                                dir.setCoverPath(path);
                                dir.setCount(dir.getCount() + 1);
                                photoItemList.add(photoItem);
                                // Overwritten for each new folder, so after the loop it refers to
                                // the last folder created.
                                PhotoHelper.helperInstance = dir;
                                List<PhotoItem> folderPhotos = new ArrayList<>();
                                folderPhotos.add(photoItem);
                                dir.setPhotos(folderPhotos);
                                photoHelper.memoryCache.put(parentDir, dir);
                                photoHelper.pendingList.add(dir);
                                if (PhotoHelper.helperInstance == null) {
                                    PhotoHelper.helperInstance = dir;
                                }
                            }
                        }
                    }
                    // Second pass over every kept photo, in capture-time order, filing each under
                    // a month key and a day label.
                    for (int i = 0; i < photoItemList.size(); i++) {
                        PhotoItem item = photoItemList.get(i);
                        Date date = new Date(item.dateTaken);
                        // dateTaken is already in milliseconds. Each month's list keeps cursor
                        // order, newest first.
                        String monthKey = photoHelper.monthFormat.format(date);
                        if (!photoHelper.lruCache.containsKey(monthKey)) {//按month存
                            List<PhotoItem> temp = new ArrayList<>();
                            temp.add(item);
                            photoHelper.lruCache.put(monthKey, temp);
                        } else {
                            ((List<PhotoItem>) photoHelper.lruCache.get(monthKey)).add(item);
                        }
                        PhotoItem photoItem = photoItemList.get(i);
                        // Multiplying by 1000 turns the seconds value into the milliseconds Date
                        // expects.
                        Date date1 = new Date(photoItem.dateModified * 1000);
                        String dayKey = photoHelper.dayFormat.format(date1);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date1);
                        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives index 0
                        // to 6 into the names table; the clamp keeps the index from going below 0.
                        int i1 = calendar.get(Calendar.DAY_OF_WEEK) - 1;  //一周的第几天
                        i1 = i1 < 0 ? 0 : i1;
                        String week = WeekNames.names[i1];
                        TimeUtils.getInstance();
                        // Despite the variable name, the day label is built from the capture time,
                        // not the modification time.
                        long timeLastModify = photoItem.dateTaken;
                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        // Full calendar dates are compared: a photo from the day before today
                        // gives 1, the "yesterday" label.
                        String takenDay = dateFormat.format(new Date(timeLastModify));
                        int diff = -1;  //处理特殊时间：今天、昨天、前天
                        Calendar day = Calendar.getInstance();
                        // Walks back from today over at most three calendar days and stops at the
                        // first match. Example: a photo taken two days ago fails at d=0 and d=1
                        // and matches at d=2. A photo five days old never matches, so diff stays
                        // -1.
                        for (int d = 0; d < 3 && diff < 0; d++) {
                            if (dateFormat.format(day.getTime()).equals(takenDay)) {
                                diff = d;
                            }
                            day.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        DebugLog.log();
                        String dateText;
                        // The three relative labels each end in a space. Any other diff gets the
                        // full year-month-day date, so each photo lands under exactly one day key.
                        switch (diff) {
                            case 0: dateText = "今天" + " ";
                                break;
                            case 1: dateText = "昨天" + " ";
                                break;
                            case 2: dateText = "前天" + " ";
                                break;
                            default: DebugLog.log();dateText = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timeLastModify));
                                break;
                        }
                        // indexCache maps each day label to its photos, appended in capture-time
                        // order.
                        if (!photoHelper.indexCache.containsKey(dateText)) { //按时间天存
                            List<PhotoItem> temp = new ArrayList<>();
                            temp.add(photoItem);//按时间
                            photoHelper.indexCache.put(dateText, temp);
                        } else {
                            ((List<PhotoItem>) photoHelper.indexCache.get(dateText)).add(photoItem);
                        }
                    }
                    // Closed only now, after both passes; everything needed has been copied into
                    // PhotoItem objects.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The DAY view type returns the label-keyed indexCache, and every other view
                    // type gets the month-keyed lruCache. onPostExecute casts whichever is
                    // returned to a LinkedHashMap.
                    PhotoActivity.ViewType vt=((PhotoLoadRequest) target).viewType;
                    switch (vt) {
                        case DAY:
                            return photoHelper.indexCache;
                        default:
                            return photoHelper.lruCache;
                    }
                }
            }
            // Camera photos: runTask does the scan and the delivery, and this branch returns null.
            case 2:
                Void[] photoParams = (Void[]) obj;
                runTask();
                break;
            default:
                Void[] videoParams = (Void[]) obj;
                runTask();
                break;
        }
        return null;
    }

    /**
     * Runs on the caller's thread, which is the background thread when called from doInBackground.
     * Each accepted item is sent to the target fragment's handler as a Message with what set to 1
     * and the item in obj. Mode 0 throws, mode 2 scans images and every other mode scans videos.
     */
    public final void runTask() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("JobIntentService runs this itself");
            case 2:
                int n=PhotoListFragment.initialValue;
                Log.i("m"," doInBackground ..");
                final PhotoListFragment fragment=(PhotoListFragment)target;
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[]       projection= new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.LONGITUDE,
                        MediaStore.Images.ImageColumns.LATITUDE,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                        MediaStore.Images.Media.DATE_TAKEN,
                };
                // From R on, DATA is left out and the path is rebuilt from the relative path and
                // the display name. These literal column names are read back below through the
                // DISPLAY_NAME and RELATIVE_PATH constants, so the two must stay the same or
                // getColumnIndexOrThrow throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    projection = new String[]{
                            MediaStore.Images.ImageColumns._ID,"_display_name","relative_path",
                            MediaStore.Images.ImageColumns.WIDTH,
                            MediaStore.Images.ImageColumns.HEIGHT,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED,
                            MediaStore.Images.ImageColumns.SIZE,
                            MediaStore.Images.ImageColumns.LONGITUDE,
                            MediaStore.Images.ImageColumns.LATITUDE,
                            MediaStore.Images.ImageColumns.ORIENTATION,
                            MediaStore.Images.Media.DATE_TAKEN,
                    };
                }
                // Only JPEG and PNG here, ordered by DATE_MODIFIED descending, so the handler
                // receives items newest-modified first.
                Cursor      cursor=fragment.getContext().getContentResolver().query(imageUri, projection, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{
                        "image/jpeg", "image/png",},
                        MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
                        long dateModified = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                        String path;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String       _display_name= cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                            String       relativePath= cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.RELATIVE_PATH));
                            Log.i("textLog","path"+_display_name);
                            // Path is the external storage root, a separator, the relative path,
                            // another separator, then the file name.
                            path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+relativePath+File.separator+_display_name;
                            Log.i("textLog","path"+path);
                        } else {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        }
                        Log.i("textLog","RELATIVE_PATH  "+path);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
                        long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                        double longti = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE));
                        double lati = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE));
                        int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                        // Content URI on the external volume, built from the row id and attached
                        // to every item sent.
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
                        // From R on, every row with a non-empty path is sent, with no folder or
                        // size filter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            PhotoItem imageEntry = new PhotoItem(id, path, width, height, size, lati, longti, orientation, dateTaken, dateModified);
                            imageEntry.checked = false;
                            imageEntry.uri = contentUri;
                            Message message=fragment.handler.obtainMessage();
                            message.obj=imageEntry;
                            message.what = 1;
                            fragment.handler.sendMessage(message);
                        } else {
                            File file=new File(path);
                            // Below R an item is sent only if the file exists, its parent path
                            // contains the DCIM album or the camera directory path, and the file
                            // is larger than 10 * 1024 = 10240 bytes. A file of exactly 10240
                            // bytes is skipped.
                            if(file.exists()) {
                                String       parentPath=file.getParentFile().getPath();
                                ///  path 包含 相机路径
                                if(parentPath.contains(FilePathUtils.getInstance().getDcimAlbumPath(fragment.getContext()))||parentPath.contains(FilePathUtils.getInstance().getCameraDirPath(fragment.getContext()))){
                                    Log.i("fileDelTexlog","===============>");
                                    Log.i("fileDelTexlog",path);
                                    Log.i("fileDelTexlog",parentPath);
                                    Log.i("fileDelTexlog",FilePathUtils.getInstance().getCameraDirPath(fragment.getContext()));
                                    Log.i("fileDelTexlog",FilePathUtils.getInstance().getDcimAlbumPath(fragment.getContext()));
                                    Log.i("fileDelTexlog","===============>");
                                    if(file.length()>10*1024){
                                        PhotoItem imageEntry = new PhotoItem(id, path, width, height, size, lati, longti, orientation, dateTaken, dateModified);
                                        imageEntry.checked = false;
                                        imageEntry.uri = contentUri;
                                        Message                                          message = fragment.handler.obtainMessage();
                                        message.obj = imageEntry;
                                        message.what = 1;
                                        fragment.handler.sendMessage(message);
                                    }
                                    Log.i("PhotosText"," path "+path);
                                }
                            }
                        }
                    }
                    // Closed once every row has been handled; a null cursor means nothing is sent.
                    cursor.close();
                }
                break;
            default:
                int video=VideoListFragment.NO_POSITION;
                Log.i("p"," doInBackground ..");
                final VideoListFragment fragment2=(VideoListFragment)target;
                Uri         videoUri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[]               projection2;
                // The video projection keeps DATA at every SDK level; from R on it adds
                // RELATIVE_PATH, which is used to rebuild the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    projection2 = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_TAKEN,
                            MediaStore.Video.Media.RELATIVE_PATH,
                            MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    };
                } else {
                    projection2 = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_TAKEN,
                            MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    };
                }
                // Only MP4 videos, newest-modified first.
                Cursor      videoCursor=fragment2.getContext().getContentResolver().query(videoUri, projection2, MediaStore.Video.Media.MIME_TYPE + "=?",
                        new String[]{
                                "video/mp4",},
                        MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc");
                String path;
                if (videoCursor != null) {
                    while (videoCursor.moveToNext()) {
                        int videoId = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String _display_name= videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                            String relativePath= videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RELATIVE_PATH));
                            Log.i("textLog","path"+_display_name);
                            // Here the relative path and the display name are joined with no
                            // separator between them, unlike the image branch.
                            path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+relativePath+_display_name;
                            Log.i("textLog","path"+path);
                        } else {
                            path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        }
                        String name = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        // DURATION is read as an int and widened to long.
                        long duration = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        long Size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                        long dateTaken = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                        long dateModified = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                        int width = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                        int height = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                        VideoInfo info = new VideoInfo();
                        info.checked = false;
                        info.status = 0;
                        // The numeric row id is stored as a string.
                        info.id = "" + videoId;
                        info.title = name;
                        info.path = path;
                        info.size = Size;
                        info.duration = duration;
                        info.dateTaken = dateTaken;
                        info.dateModified = dateModified;
                        info.height = height;
                        info.width = width;
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), videoId);
                        // From R on, every video row is sent with its content URI, with no folder
                        // filter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            info.checked = false;
                            info.uri = contentUri;
                            Message message=fragment2.handler.obtainMessage();
                            message.what = 1;
                            message.obj = info;
                            fragment2.handler.sendMessage(message);
                            Log.i("PhotoItemListDelTEXT","path :  "+info.toString());
                            Log.i("p","uri :  "+contentUri.toString());
                        } else {
                            File f=new File(path);
                            String absolutePath=f.getParentFile().getAbsolutePath();
                            Log.i("p","path :  "+info.toString());
                            Log.i("p","sysytem dir :  "+FilePathUtils.getInstance().getCameraDirPath(fragment2.getContext()));
                            // Below R only videos whose parent folder path contains the DCIM album
                            // or the camera directory path are sent.
                            if(absolutePath.contains(FilePathUtils.getInstance().getDcimAlbumPath(fragment2.getContext())) || absolutePath.contains(FilePathUtils.getInstance().getCameraDirPath(fragment2.getContext()))) {
                                info.uri = contentUri;
                                info.checked = false;
                                Message message=fragment2.handler.obtainMessage();
                                message.what = 1;
                                message.obj = info;
                                fragment2.handler.sendMessage(message);
                                Log.i("PhotoItemListDelTEXT","path :  "+path);
                                // After the send, a video under those paths whose length is 10
                                // bytes or less is deleted from disk. Its item has already been
                                // posted, so the handler still receives it.
                                if(path.contains(FilePathUtils.getInstance().getDcimAlbumPath(fragment2.getContext()))||path.contains(FilePathUtils.getInstance().getCameraDirPath(fragment2.getContext()))){
                                    File f1=new File(path);
                                    if(f1.length()<=10) {
                                        f1.delete();
                                        Log.i("PhotoItemListDelTEXT","删除文件 :  "+f1.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                    // Closed after every row is handled; a null cursor sends nothing.
                    videoCursor.close();
                }
                break;
        }
    }

    /**
     * Mode 0 throws. Every other mode only runs the base cancellation callback, so nothing here
     * undoes messages already sent.
     */
    @Override
    public final void onCancelled(Object o) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("JobIntentService runs this itself");
            default:
                super.onCancelled(o);
                break;
        }
    }

    /**
     * Runs on the main thread with doInBackground's result. Mode 1 stores the grouped map on the
     * request, hands it to the owning PhotoActivity and points the folder adapter at PhotoHelper's
     * pending list before redrawing. Other modes go through postResult with a null result, and
     * that throws for mode 0.
     */
    @Override
    public final void onPostExecute(Object o) {
        switch (mode) {
            case 0:
                postResult((Void) o);
                break;
            case 1: //photoMap
                LinkedHashMap<String, List<PhotoItem>> data = (LinkedHashMap<String, List<PhotoItem>>) o;
                ///数据处理完毕，回传
                DebugLog.log();
                PhotoLoadRequest plr=((PhotoLoadRequest) target);
                String tag = plr.tag;
                data.size();
                plr.groupedItems = data;
                // The request's owner must be a PhotoActivity here, or this cast fails.
                PhotoActivity activity = (PhotoActivity) plr.owner;
                activity.updateGroupedData(data);
                FolderListAdapter adapter = activity.fileDirAdapter;
                // The adapter gets the static pending folder list itself, filled during the scan,
                // and then redraws.
                adapter.folders = PhotoHelper.pendingList;
                adapter.notifyDataSetChanged();
                break;
            case 2:
                postResult((Void) o);
                break;
            default:
                postResult((Void) o);
                break;
        }
    }
}
