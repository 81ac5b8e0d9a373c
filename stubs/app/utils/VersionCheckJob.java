// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;

/**
 * Periodic push job that asks the push server whether its online configuration has a newer
 * version. No push server reaches this app, so each run is logged and nothing is requested.
 */
public final class VersionCheckJob implements Runnable {

    /** The context the job runs for; set before it is scheduled. */
    public Context context;

    @Override
    public void run() {
        pushlog.PushLog.info("online config version check of "
                + (context == null ? "?" : context.getPackageName()) + " skipped: no push server here");
    }
}
