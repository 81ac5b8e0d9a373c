package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stands in for transport-runtime's WorkScheduler (not in this build): schedules the upload of a
 * transport context's stored events.
 */
public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
