package progress;

import java.io.Serializable;

/**
 * The state of one file download, kept by the download task and handed to its listeners.
 * status: 0 none, 1 waiting, 2 loading, 3 paused, 4 failed, 5 finished.
 */
public class DownloadProgress implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Key of the download in the task map and the record store. */
    public String tag;
    public String fileName;
    /** Where the file is written; null until the task has chosen it. */
    public String filePath;
    /** Length of the whole file in bytes. */
    public long totalSize;
    /** Bytes per second of the running download. */
    public long speed;
    public int status;
    /** Higher runs first in the download pool. */
    public int priority;

    @Override
    public String toString() {
        return "DownloadProgress{tag=" + tag + ", fileName=" + fileName + ", filePath=" + filePath
                + ", totalSize=" + totalSize + ", speed=" + speed + ", status=" + status
                + ", priority=" + priority + '}';
    }
}
