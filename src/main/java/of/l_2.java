package of;

/**
 * Listener of file downloads: onTaskEnd hears that a task has ended.
 */
public interface l_2 {

    void onTaskEnd(kf.DownloadTask task);
}
