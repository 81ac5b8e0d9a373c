// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;

/**
 * The measurement service's side of the calls apps make: it hands them to its engine a.
 */
public final class e4_2 {

    public final v5_2 a;

    public e4_2(v5_2 engine) {
        this.a = engine;
    }

    /** Logs event for the app. */
    public void A(zzau event, zzq appInfo) {
        a.I();
        a.g(event, appInfo.l);
    }
}
