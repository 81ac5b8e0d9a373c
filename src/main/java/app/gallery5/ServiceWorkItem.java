/*
 * Ties a queued Intent to the start id it arrived with. Completing the item calls stopSelf with
 * that id, which stops the service only if no later start has arrived since.
 */
package app.gallery5;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public final class ServiceWorkItem implements WorkItem {

    public final Intent intent;
    public final int startId;
    public final JobIntentService service;

    public ServiceWorkItem(JobIntentService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final void complete() {
        service.stopSelf(startId);
    }
}
