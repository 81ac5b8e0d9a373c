package kf;

/**
 * One file download: the URL it fetches and the path it saves to.
 */
public final class DownloadTask {

    public final String url;
    public final String path;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public String toString() {
        return "DownloadTask{url=" + url + ", path=" + path + "}";
    }
}
