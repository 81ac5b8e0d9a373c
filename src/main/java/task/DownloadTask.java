/*
 * The constructor takes up the stored progress record for the tag or starts one carrying it;
 * save() writes that record and registers the task in the service's task map under the same tag.
 * run() stores status 2 while fetching, then 5 on success or 4 on an I/O failure, writing the
 * record before listeners hear of it.
 */
package task;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.ui.viewholder.DownloadRecordManager;
import holder.DownloadServiceHolder;
import listener.ErrorListener;
import okhttp3.Response;
import okhttp3.ResponseBody;
import progress.DownloadProgress;
import request.DownloadRequest;
import threading.UiThread;

/**
 * One file download: fetches the request's URL into the download folder, keeps its progress in
 * the record store and tells its listeners how it ended (on the main thread, or on the calling
 * thread when synchronous).
 */
public final class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    public final DownloadProgress progress;
    public final DownloadRequest request;
    /**
     * Keyed, so one key holds at most one listener; they are called in the order their keys were
     * first added.
     */
    public final Map<String, ErrorListener> listeners = new LinkedHashMap<>();
    public final Executor executor;
    public boolean synchronous;

    public DownloadTask(String tag, DownloadRequest request) {
        this.request = request;
        // An earlier record under the same tag is reused, so a stored file name carries over into
        // run().
        DownloadProgress record = DownloadRecordManager.instance.get(tag);
        if (record == null) {
            record = new DownloadProgress();
            record.tag = tag;
        }
        this.progress = record;
        this.executor = DownloadServiceHolder.instance.threadPool.executor();
    }

    /** Records the task, so that it can be started. */
    public void save() {
        DownloadRecordManager.instance.replace(progress);
        DownloadServiceHolder.instance.taskMap.put(progress.tag, this);
    }

    public static void updateDatabase(DownloadProgress progress) {
        DownloadRecordManager.instance.replace(progress);
    }

    @Override
    public void run() {
        DownloadProgress p = progress;
        File folder = new File(DownloadServiceHolder.instance.folder);
        folder.mkdirs();
        String name = p.fileName;
        if (name == null || name.trim().isEmpty()) {
            name = request.url.substring(request.url.lastIndexOf('/') + 1);
        }
        File file = new File(folder, name);
        p.filePath = file.getAbsolutePath();
        // Stored before the request goes out, so the record shows the download as running while
        // the server answers.
        p.status = 2;
        updateDatabase(p);
        try (Response response = request.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Turning a failing status or missing body into an IOException sends it down the
                // same error path as a broken connection.
                throw new IOException("HTTP " + response.code() + " for " + request.url);
            }
            p.totalSize = body.contentLength();
            long started = SystemClock.elapsedRealtime();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    long elapsed = SystemClock.elapsedRealtime() - started;
                    // Bytes per second since the copy began: 16384 bytes after 500 ms gives 32768;
                    // in the first millisecond the byte count stands in.
                    p.speed = elapsed > 0 ? done * 1000 / elapsed : done;
                }
            }
            // A server that sends no length leaves the size to what arrived.
            if (p.totalSize < 0) {
                p.totalSize = done;
            }
            // Cleared once the transfer stops, so a stored finished or failed record shows no
            // stale rate.
            p.speed = 0L;
            p.status = 5;
            updateDatabase(p);
            postOnFinish(p, file);
        } catch (IOException e) {
            p.speed = 0L;
            p.status = 4;
            updateDatabase(p);
            postOnError(p, e);
        }
    }

    public void postOnError(DownloadProgress progress, Throwable error) {
        Log.w(TAG, "download failed: " + progress.tag, error);
        deliver(() -> {
            for (ErrorListener listener : listeners.values()) {
                listener.onError(progress);
            }
        });
    }

    public void postOnFinish(DownloadProgress progress, File file) {
        deliver(() -> {
            for (ErrorListener listener : listeners.values()) {
                listener.onFinish(file, progress);
            }
        });
    }

    /**
     * Synchronous tasks run the news on their own thread; others queue it on the main thread.
     */
    private void deliver(Runnable news) {
        if (synchronous) {
            news.run();
        } else {
            UiThread.post(news);
        }
    }
}
