package listener;

import progress.DownloadProgress;

/**
 * A download task's listener for failures: the task hands it the error of a download that failed.
 */
public abstract class ErrorListener {

    public abstract void onError(DownloadProgress errorData);
}
