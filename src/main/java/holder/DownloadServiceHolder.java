package holder;

import download.DownloadService;

/**
 * The one DownloadService of the process.
 */
public final class DownloadServiceHolder {
    public static final DownloadService instance = new DownloadService();

    private DownloadServiceHolder() {
    }
}
