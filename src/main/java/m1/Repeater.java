package m1;

/**
 * Repeater of one network request's results to its listener: watcher watches the request, seqNo is
 * its sequence number for the log, config the request it sends.
 */
public class Repeater {

    public final RequestWatcher watcher;
    public final String seqNo;
    public final RequestConfig config;

    public Repeater(RequestWatcher watcher, String seq, RequestConfig config) {
        this.watcher = watcher;
        this.seqNo = seq;
        this.config = config;
    }
}
