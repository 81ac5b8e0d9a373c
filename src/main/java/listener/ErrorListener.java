package listener;

import java.io.File;

import progress.DownloadProgress;

/**
 * A download task's listener: the task hands it the error of a download that failed, the file
 * of one that finished and, for a listener that shows them, the status changes on the way.
 */
public abstract class ErrorListener {

    public abstract void onError(DownloadProgress errorData);

    public abstract void onFinish(File file, DownloadProgress progress);

    /** Status changes before the download runs; a listener that shows none leaves this as it is. */
    public void onStatus(DownloadProgress progress, int status) {
    }
}
