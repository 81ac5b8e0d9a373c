package jobs;

import android.content.Context;

import pushlog.PushLog;

/**
 * Stand-in for the push SDK's sync-info job (the vendor push service cannot run here): the real
 * job reports the app's push settings to the push server. Run on the push job thread, it only
 * logs that the sync was dropped.
 */
public final class SyncInfoJob implements Runnable {
    private final Context context;
    private final int jobId;
    private final boolean force;

    public SyncInfoJob(Context context, int jobId, boolean force) {
        this.context = context;
        this.jobId = jobId;
        this.force = force;
    }

    @Override
    public void run() {
        PushLog.info("sync info job " + jobId + (force ? " (forced)" : "") + " for "
                + context.getPackageName() + " dropped: no push service");
    }
}
