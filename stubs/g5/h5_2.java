// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.Handler;
import android.os.Looper;

/**
 * Client of the measurement service: l the runtime, a the bound service (null while not
 * connected). u() marks activity; a minute without any drops the binding.
 */
public final class h5_2 {

    private static final long IDLE_DISCONNECT_MS = 60_000L;

    public final y3_2 l;
    public x2_2 a;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable disconnect = new Runnable() {
        @Override
        public void run() {
            if (a != null) {
                l.f.verbose.log("Inactivity, disconnecting from the service");
                a = null;
            }
        }
    };

    public h5_2(y3_2 runtime) {
        this.l = runtime;
    }

    public void u() {
        handler.removeCallbacks(disconnect);
        handler.postDelayed(disconnect, IDLE_DISCONNECT_MS);
    }
}
