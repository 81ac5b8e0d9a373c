package m1;

/**
 * Repeater of one network request's results to its listener: o watches the request, I is its
 * sequence number for the log, b the request it sends.
 */
public class o_2 {

    public final RequestWatcher o;
    public final String I;
    public final RequestConfig b;

    public o_2(RequestWatcher watcher, String seq, RequestConfig config) {
        this.o = watcher;
        this.I = seq;
        this.b = config;
    }
}
