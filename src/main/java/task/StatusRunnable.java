package task;

import listener.ErrorListener;
import progress.DownloadProgress;

/**
 * Tells a download's listeners, on the thread it runs on, that its status became the given one
 * (0 none, 1 waiting).
 */
public final class StatusRunnable implements Runnable {
    private final DownloadTask task;
    private final DownloadProgress progress;
    private final int status;

    public StatusRunnable(DownloadTask task, DownloadProgress progress, int status) {
        this.task = task;
        this.progress = progress;
        this.status = status;
    }

    @Override
    public void run() {
        for (ErrorListener listener : task.listeners.values()) {
            listener.onStatus(progress, status);
        }
    }
}
