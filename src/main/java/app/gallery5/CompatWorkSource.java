package app.gallery5;

import android.os.IBinder;

/**
 * The engine behind a job-intent service: it gives the binder the service returns from onBind.
 */
public interface CompatWorkSource {
    IBinder getBinder();
}
