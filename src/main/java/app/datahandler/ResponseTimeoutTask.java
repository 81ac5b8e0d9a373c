/*
 * Runnable that reports a missed response when run. Type 0 calls the listener's onTimeout with
 * null. Any other type builds an OtaError, passes it to the listener when one is set, and reports
 * it to the owner's error sink.
 */
package app.datahandler;

import com.google.android.exoplayer2.OtaError;

import bluetooth.ErrorSink;
import listener.OtaListener;

public final class ResponseTimeoutTask implements Runnable {
    public final int type;
    public final DataThread owner;
    public final OtaListener callback;

    public ResponseTimeoutTask(DataThread dataThread, OtaListener otaListener, int i) {
        this.type = i;
        this.owner = dataThread;
        this.callback = otaListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The type is fixed at construction, so a task always reports the same way.
        switch (this.type) {
            case 0:
                this.callback.onTimeout(null);
                return;
            default:
                OtaError error = new OtaError(3, 12295, "waiting for response timeout.");
                OtaListener otaListener = this.callback;
                if (otaListener != null) {
                    otaListener.onError(error);
                }
                ((ErrorSink) this.owner.dispatch.listener).reportError(error);
                return;
        }
    }
}
