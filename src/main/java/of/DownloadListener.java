package of;

/**
 * Listener of file downloads: onTaskEnd hears that a task has ended.
 */
public interface DownloadListener {

    void onTaskEnd(kf.DownloadTask task);
}
