package download;

import java.util.concurrent.ConcurrentHashMap;

import holder.DownloadServiceHolder;
import request.DownloadRequest;
import task.DownloadTask;
import task.DownloadThreadPool;

/**
 * The app's file downloads: the folder they are written to, the pool that runs them and the
 * tasks by tag.
 */
public final class DownloadService {
    public String folder;
    public final DownloadThreadPool threadPool = new DownloadThreadPool();
    public final ConcurrentHashMap<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    /** The task of the tag, made with the request when there is none yet. */
    public static DownloadTask createTask(String tag, DownloadRequest request) {
        ConcurrentHashMap<String, DownloadTask> tasks = DownloadServiceHolder.instance.taskMap;
        DownloadTask task = tasks.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            DownloadTask existing = tasks.putIfAbsent(tag, task);
            if (existing != null) task = existing;
        }
        return task;
    }
}
