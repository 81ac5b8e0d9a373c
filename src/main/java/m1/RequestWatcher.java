package m1;

import java.util.concurrent.Future;

/**
 * Watches one request: C records the phase it reached; the finished phase cancels its timeout.
 */
public class RequestWatcher {

    private final Future<?> timeout;
    private volatile int phase;

    public RequestWatcher(Future<?> timeout) {
        this.timeout = timeout;
    }

    public void C(int phase) {
        this.phase = phase;
        if (phase == h1.RequestPhase.FINISHED && timeout != null) {
            timeout.cancel(false);
        }
    }
}
