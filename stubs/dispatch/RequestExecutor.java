// Stand-in for part of the wireless-microphone audio SDK (not served): its request thread.
package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network requests (the licence check among them) off the calling thread, one at
 * a time, on a daemon thread.
 */
public final class RequestExecutor {
    public static final RequestExecutor instance = new RequestExecutor();

    public final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-request");
        thread.setDaemon(true);
        return thread;
    });

    private RequestExecutor() {
    }
}
