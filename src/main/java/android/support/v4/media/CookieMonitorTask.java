package android.support.v4.media;

import anet.channel.util.ALog;

/**
 * A task for a background executor, picked by kind: 6 records one cookie read (the URL and
 * whether a cookie came back) in the network log.
 */
public final class CookieMonitorTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public CookieMonitorTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ALog.i("anet.CookieManager", "cookie monitor", null, "url", first, "hasCookie", second != null);
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
