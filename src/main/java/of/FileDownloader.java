package of;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file downloader: listeners holds its listeners by key; each hears every finished task.
 */
public final class FileDownloader {

    public final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
}
