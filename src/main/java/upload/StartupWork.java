package upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import storage.EventStore;

/**
 * The transport runtime's start-up work: the executor it runs on, the event store, the upload
 * scheduler and the store's guard, as the dependency graph provides them.
 */
public final class StartupWork {
    public final Executor executor;
    public final EventStore store;
    public final WorkScheduler scheduler;
    public final SynchronizationGuard guard;

    public StartupWork(Executor executor, EventStore store, WorkScheduler scheduler, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
