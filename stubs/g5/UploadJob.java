// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The measurement upload job as its service runs it; jobFinished reports a job finished.
 */
public final class UploadJob {

    private final JobService service;

    public UploadJob(JobService service) {
        this.service = service;
    }

    public void jobFinished(JobParameters params) {
        service.jobFinished(params, false);
    }
}
