package kf;

/**
 * One file download: the URL it fetches and the path it saves to.
 */
public final class b_2 {

    public final String url;
    public final String path;

    public b_2(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public String toString() {
        return "DownloadTask{url=" + url + ", path=" + path + "}";
    }
}
