package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;
import java.util.logging.Logger;

import registry.RegisteredBackend;
import storage.EventStore;

/**
 * Takes transport events: finds the destination's backend by name, stores the event in the event
 * store inside the guard's critical section and asks the work scheduler for an upload.
 */
public final class TransportScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");

    public final Map<String, RegisteredBackend> backendRegistry;
    public final SynchronizationGuard guard;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public TransportScheduler(Map<String, RegisteredBackend> backendRegistry, SynchronizationGuard guard,
                              EventStore eventStore, WorkScheduler workScheduler) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
