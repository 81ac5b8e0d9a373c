package app.ui.viewholder;

import java.util.concurrent.ConcurrentHashMap;

import progress.DownloadProgress;

/**
 * The records of the downloads by tag, kept for the life of the process.
 */
public final class DownloadRecordManager {
    public static final DownloadRecordManager instance = new DownloadRecordManager();

    private final ConcurrentHashMap<String, DownloadProgress> records = new ConcurrentHashMap<>();

    private DownloadRecordManager() {
    }

    public DownloadProgress get(String tag) {
        return tag == null ? null : records.get(tag);
    }

    public void replace(DownloadProgress progress) {
        records.put(progress.tag, progress);
    }
}
