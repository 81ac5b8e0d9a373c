/*
 * Scans the device media store for photos, videos or both, and hands each item, newest first, to a
 * listener when one is set. start and stop coordinate with the scan thread through one lock: start
 * waits until run has marked itself scanning, stop waits until run has finished, and run polls
 * checkStop once per row, so a stop request ends the loop between rows. scanType 1 reads photos, 2
 * reads videos, and 3 merges both cursors by time. removeGalleryItems is a separate static helper
 * that deletes items through the media store.
 */
package app.gallery2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.view.InsetsAndMediaHelper;
import androidx.fragment.app.FragmentActivity;

import app.di.NtpTimeBase;
import app.gallery.GalleryFragment;
import app.gallery.GalleryRunnable;
import app.media.DeviceRegistry;

import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.bean.GalleryPhotoItem;
import com.velronor.moudle.photo.bean.GalleryVideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GalleryScanner implements Runnable {
    public final Context context;
    /**
     * Single-thread pool created lazily by start and created again if it was shut down.
     */
    public ExecutorService executor;
    /**
     * Must be a GalleryFragment when set, because run casts it to report the scan start and each
     * item.
     */
    public GalleryScanListener scanListener;
    /**
     * 1 scans photos, 2 videos and 3 both merged; any other value scans nothing but still goes
     * through the start and finish handshake.
     */
    public int scanType;
    /**
     * Guards scanning and stopRequested, and carries the wait/notify handshake between start, stop
     * and run.
     */
    public final Object lock = new Object();
    public boolean scanning = false;
    /**
     * Set by start or stop to end a running scan; run clears it together with scanning when it
     * finishes.
     */
    public boolean stopRequested = false;

    public GalleryScanner(Context context, int i) {
        this.executor = null;
        this.context = context;
        this.scanType = i;
    }

    /**
     * Builds a video item from the cursor's current row, then replaces width and height, and sets
     * rotation, with values from the file's own metadata when the retriever can read them.
     */
    public static GalleryVideoItem readVideoItem(DeviceRegistry deviceRegistry, Cursor cursor) {
        int id = cursor.getInt(deviceRegistry.idIndex);
        String name = cursor.getString(deviceRegistry.nameIndex);
        String data = cursor.getString(deviceRegistry.dataIndex);
        String path = cursor.getString(deviceRegistry.pathIndex);
        // date_added is in seconds; multiplying the long by 1000 gives milliseconds, so 5 becomes
        // 5000.
        long createTime = cursor.getLong(deviceRegistry.createTimeIndex) * 1000L;
        int width = cursor.getInt(deviceRegistry.widthIndex);
        int height = cursor.getInt(deviceRegistry.heightIndex);
        int duration;
        // A registry index of -1 means the cursor has no duration column, so the duration stays 0.
        if (deviceRegistry.durationIndex == -1) {
            duration = 0;
        } else {
            duration = cursor.getInt(deviceRegistry.durationIndex);
        }
        long size = cursor.getLong(deviceRegistry.sizeIndex);
        // Type 32 marks videos here, as 17 marks photos in run; removeGalleryItems tells the two
        // apart by that value.
        GalleryVideoItem galleryVideoItem = new GalleryVideoItem(32, id, name, data, path, createTime);
        galleryVideoItem.width = width;
        galleryVideoItem.height = height;
        galleryVideoItem.duration = duration;
        galleryVideoItem.size = size;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(data);
            // 18: video width, 19: video height, 24: video rotation
            String extractMetadata = mediaMetadataRetriever.extractMetadata(18);
            String extractMetadata2 = mediaMetadataRetriever.extractMetadata(19);
            String extractMetadata3 = mediaMetadataRetriever.extractMetadata(24);
            if (extractMetadata != null) {
                galleryVideoItem.width = Integer.parseInt(extractMetadata);
            }
            if (extractMetadata2 != null) {
                galleryVideoItem.height = Integer.parseInt(extractMetadata2);
            }
            if (extractMetadata3 != null) {
                galleryVideoItem.rotation = Integer.parseInt(extractMetadata3);
            }
            mediaMetadataRetriever.release();
            return galleryVideoItem;
        } catch (Exception e) {
            Log.w("GalleryItem", "GalleryVideoItem: load failed, " + e.getMessage());
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return galleryVideoItem;
        } catch (Throwable th) {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Does nothing for a null activity or a null or empty list. Type 17 selects image URIs, and
     * every other type is treated as video.
     */
    public static void removeGalleryItems(FragmentActivity activity, List<GalleryItem> list) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            ContentResolver contentResolver = activity.getContentResolver();
            if (Build.VERSION.SDK_INT >= 30) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (GalleryItem item : list) {
                    Log.d("GalleryPresenter", "removeGalleryItems: " + item);
                    Uri uri;
                    if (item.type == 17) {
                        uri = InsetsAndMediaHelper.imageUri(item.id);
                    } else {
                        uri = InsetsAndMediaHelper.videoUri(item.id);
                    }
                    uris.add(uri);
                    Log.d("GalleryPresenter", "removeGalleryItems: " + uri);
                }
                try {
                    // On API 30 and later, one system delete request covers all the URIs; the user
                    // confirms it, and the outcome returns to the activity under request code 558.
                    activity.startIntentSenderForResult(MediaStore.createDeleteRequest(contentResolver, uris)
                            .getIntentSender(), 558, null, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                for (GalleryItem item : list) {
                    Uri uri = item.type == 17 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    try {
                        // Below API 30 each media-store row is deleted by _id and then the file at
                        // the item's path; an exception on one item is logged and the loop moves
                        // on to the next.
                        contentResolver.delete(uri, "_id=?", new String[]{String.valueOf(item.id)});
                        File file = new File(item.path);
                        if (file.exists() && (!file.exists() || !file.delete())) {
                            Log.d("GalleryPresenter", "removeGalleryItems: delete failed!");
                            continue;
                        }
                        Log.d("GalleryPresenter", "removeGalleryItems: delete success!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("GalleryPresenter", "removeGalleryItems: delete error!");
                    }
                }
            }
        }
    }

    public final Cursor queryPhotos() {
        String[] strArr;
        // relative_path is requested only from API 29, matching PhotoCursorReader, which otherwise
        // reuses the _data index as the path.
        if (Build.VERSION.SDK_INT >= 29) {
            strArr = new String[]{"_id", "_display_name", "_data", "relative_path", "date_added", "date_modified", "width", "height", "orientation", "_size"};
        } else {
            strArr = new String[]{"_id", "_display_name", "_data", "date_added", "date_modified", "width", "height", "orientation", "_size"};
        }
        // Newest first by date_added; the merged scan in run relies on both queries using this
        // order.
        return this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, null, null, "date_added desc");
    }

    public final Cursor queryVideos() {
        String[] strArr;
        if (Build.VERSION.SDK_INT >= 29) {
            // Includes the duration column read by readVideoItem; as for photos, relative_path is
            // requested only from API 29.
            strArr = new String[]{"_id", "_display_name", "_data", "relative_path", "_display_name", "date_added", "date_modified", "width", "height", "duration", "_size"};
        } else {
            strArr = new String[]{"_id", "_display_name", "_data", "_display_name", "date_added", "date_modified", "width", "height", "duration", "_size"};
        }
        return this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr, null, null, "date_added desc");
    }

    /**
     * Starts a scan on the executor and blocks until run has set scanning; a scan already running
     * is asked to stop first, and start waits for it to end.
     */
    public final void start() {
        synchronized (this.lock) {
            if (NtpTimeBase.storageGranted && NtpTimeBase.mediaGranted) {
                if (this.scanning) {
                    // wait releases the lock, so the running scan can see the request in checkStop
                    // and notify this thread when it finishes.
                    this.stopRequested = true;
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ExecutorService executorService = this.executor;
                if (executorService == null || executorService.isShutdown()) {
                    this.executor = Executors.newFixedThreadPool(1);
                }
                // Cleared before submitting so the new run doesn't stop at its first check.
                this.stopRequested = false;
                this.executor.execute(this);
                try {
                    // Woken by run's first notify; the executor has only one thread, so start must
                    // not be called from that thread or this wait never ends.
                    this.lock.wait();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            } else {
                // Without both permission flags, no scan starts and start does not wait.
                Log.e("GalleryPresenter", "start: failed! permission not grant!");
            }
        }
    }

    /**
     * Blocks until a running scan finishes and clears its flags; returns at once when no scan is
     * running.
     */
    public final void stop() {
        synchronized (this.lock) {
            if (this.scanning) {
                this.stopRequested = true;
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read under the lock so the scan thread sees a flag set by another thread.
     */
    public final boolean checkStop() {
        boolean stop;
        synchronized (this.lock) {
            if (this.stopRequested) {
                Log.d("GalleryPresenter", "checkStop: stop now");
            }
            stop = this.stopRequested;
        }
        return stop;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Log.d("GalleryPresenter", "run: start scan by " + Thread.currentThread() + ", " + this.stopRequested);
        synchronized (this.lock) {
            // Setting scanning and notifying releases start from its wait.
            this.scanning = true;
            this.lock.notify();
        }
        GalleryScanListener galleryScanListener = this.scanListener;
        if (galleryScanListener != null) {
            GalleryFragment galleryFragment = (GalleryFragment) galleryScanListener;
            Log.d("GalleryFragment", "onGalleryScanStart: ");
            // The GalleryRunnable with code 1 runs on the fragment's main handler, which the log
            // names as the scan start.
            galleryFragment.mainHandler.post(new GalleryRunnable(galleryFragment, 1));
        }
        int type = this.scanType;
        if (type == 1) {
            Cursor query = queryPhotos();
            query.moveToFirst();
            PhotoCursorReader photoCursorReader = new PhotoCursorReader(query);
            int count = query.getCount();
            photoCursorReader.toString();
            // moveToFirst fails on an empty cursor, so the count check stops the loop from reading
            // a row that doesn't exist.
            while (!checkStop() && count != 0) {
                try {
                    int id = query.getInt(photoCursorReader.idIndex);
                    String name = query.getString(photoCursorReader.nameIndex);
                    String data = query.getString(photoCursorReader.dataIndex);
                    String path = query.getString(photoCursorReader.pathIndex);
                    long createTime = query.getLong(photoCursorReader.createTimeIndex) * 1000L;
                    int width = query.getInt(photoCursorReader.widthIndex);
                    int height = query.getInt(photoCursorReader.heightIndex);
                    int orientation = query.getInt(photoCursorReader.orientationIndex);
                    GalleryPhotoItem galleryPhotoItem = new GalleryPhotoItem(17, id, name, data, path, createTime);
                    galleryPhotoItem.width = width;
                    galleryPhotoItem.height = height;
                    galleryPhotoItem.orientation = orientation;
                    GalleryScanListener galleryScanListener2 = this.scanListener;
                    if (galleryScanListener2 != null) {
                        ((GalleryFragment) galleryScanListener2).notifyItemAdded(galleryPhotoItem);
                    }
                } catch (Exception unused) {
                    // rows that can't be read are skipped
                }
                // The loop ends after the last row or on a stop request.
                if (!query.moveToNext()) {
                    break;
                }
            }
            query.close();
        } else if (type == 2) {
            Cursor query2 = queryVideos();
            query2.moveToFirst();
            // DeviceRegistry holds the video column indices that readVideoItem reads.
            DeviceRegistry deviceRegistry = new DeviceRegistry(query2);
            Log.d("GalleryPresenter", "run: " + deviceRegistry + ", " + query2.getCount());
            while (!checkStop() && query2.getCount() != 0) {
                try {
                    GalleryVideoItem galleryVideoItem = readVideoItem(deviceRegistry, query2);
                    GalleryScanListener galleryScanListener3 = this.scanListener;
                    if (galleryScanListener3 != null) {
                        ((GalleryFragment) galleryScanListener3).notifyItemAdded(galleryVideoItem);
                    }
                } catch (Exception unused2) {
                    // rows that can't be read are skipped
                }
                if (!query2.moveToNext()) {
                    break;
                }
            }
            query2.close();
        } else if (type == 3) {
            // Merges two newest-first cursors: one pending item is held from each, the newer of
            // the two is emitted, and only the cursor it came from is advanced.
            Cursor photoCursor = queryPhotos();
            Cursor videoCursor = queryVideos();
            try {
            photoCursor.moveToFirst();
            videoCursor.moveToFirst();
            // Here the photo indices are resolved inline; the _size and date_modified lookups keep
            // only their check that the column exists, throwing if it is missing.
            int idIndex = photoCursor.getColumnIndexOrThrow("_id");
            int nameIndex = photoCursor.getColumnIndexOrThrow("_display_name");
            int dataIndex = photoCursor.getColumnIndexOrThrow("_data");
            int pathIndex = Build.VERSION.SDK_INT >= 29 ? photoCursor.getColumnIndexOrThrow("relative_path") : dataIndex;
            photoCursor.getColumnIndexOrThrow("_size");
            int createTimeIndex = photoCursor.getColumnIndexOrThrow("date_added");
            photoCursor.getColumnIndexOrThrow("date_modified");
            int widthIndex = photoCursor.getColumnIndexOrThrow("width");
            int heightIndex = photoCursor.getColumnIndexOrThrow("height");
            int orientationIndex = photoCursor.getColumnIndexOrThrow("orientation");
            DeviceRegistry deviceRegistry = new DeviceRegistry(videoCursor);
            boolean loadPhoto = true;
            boolean loadVideo = true;
            GalleryItem videoItem = null;
            GalleryPhotoItem photoItem = null;
            // Take photos at times 9 and 5 and a video at 7: the first pass only loads p9 and v7;
            // then p9 is emitted and p5 loaded; then v7 is emitted and the exhausted video side
            // becomes null; then p5 is emitted, both sides are null, and the order is 9, 7, 5.
            while (!checkStop()) {
                // emit the newer of the pending photo and video
                if (videoItem != null && photoItem != null) {
                    // Ties go to the photo, since a video is emitted only when it is strictly
                    // newer.
                    if (videoItem.time <= photoItem.time) {
                        GalleryScanListener galleryScanListener4 = this.scanListener;
                        if (galleryScanListener4 != null) {
                            ((GalleryFragment) galleryScanListener4).notifyItemAdded(photoItem);
                        }
                        loadPhoto = true;
                        loadVideo = false;
                    } else {
                        GalleryScanListener galleryScanListener5 = this.scanListener;
                        if (galleryScanListener5 != null) {
                            ((GalleryFragment) galleryScanListener5).notifyItemAdded(videoItem);
                        }
                        loadPhoto = false;
                        loadVideo = true;
                    }
                } else if (videoItem == null) {
                    if (photoItem != null) {
                        GalleryScanListener galleryScanListener6 = this.scanListener;
                        if (galleryScanListener6 != null) {
                            ((GalleryFragment) galleryScanListener6).notifyItemAdded(photoItem);
                        }
                        loadPhoto = true;
                        loadVideo = false;
                    }
                } else {
                    GalleryScanListener galleryScanListener7 = this.scanListener;
                    if (galleryScanListener7 != null) {
                        ((GalleryFragment) galleryScanListener7).notifyItemAdded(videoItem);
                    }
                    loadPhoto = false;
                    loadVideo = true;
                }
                // Only the side just emitted is refilled; once its cursor is exhausted its item
                // becomes null, and the other side is emitted alone from then on.
                if (!photoCursor.isAfterLast()) {
                    if (loadPhoto) {
                        int id = photoCursor.getInt(idIndex);
                        String name = photoCursor.getString(nameIndex);
                        String data = photoCursor.getString(dataIndex);
                        String path = photoCursor.getString(pathIndex);
                        long createTime = photoCursor.getLong(createTimeIndex) * 1000L;
                        int width = photoCursor.getInt(widthIndex);
                        int height = photoCursor.getInt(heightIndex);
                        int orientation = photoCursor.getInt(orientationIndex);
                        photoItem = new GalleryPhotoItem(17, id, name, data, path, createTime);
                        photoItem.width = width;
                        photoItem.height = height;
                        photoItem.orientation = orientation;
                        photoCursor.moveToNext();
                    }
                } else if (loadPhoto) {
                    photoItem = null;
                }
                if (!videoCursor.isAfterLast()) {
                    if (loadVideo) {
                        videoItem = readVideoItem(deviceRegistry, videoCursor);
                        videoCursor.moveToNext();
                    }
                } else if (loadVideo) {
                    videoItem = null;
                }
                // Both sides empty means every row of both cursors has been emitted.
                if (videoItem == null && photoItem == null) {
                    break;
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                photoCursor.close();
                videoCursor.close();
            }
        }
        if (this.scanListener != null) {
            Log.d("GalleryFragment", "onGalleryScanStop: ");
        }
        Log.d("GalleryPresenter", "scan finish by " + Thread.currentThread());
        // Clearing both flags and notifying wakes a start or stop waiting for this scan to finish.
        synchronized (this.lock) {
            this.scanning = false;
            this.stopRequested = false;
            this.lock.notify();
        }
    }
}
