/*
 * Immutable pairing of an event read back from the store with its row id and destination. All
 * three values are set once in the constructor and are only read afterwards through the getters.
 */
package storage;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/** An event read back from the event store, with its row id and destination. */
public final class StoredEvent {
    private final long id;
    private final TransportContext transportContext;
    private final EventInternal event;

    public StoredEvent(long id, TransportContext transportContext, EventInternal event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public TransportContext getTransportContext() {
        return transportContext;
    }

    public EventInternal getEvent() {
        return event;
    }
}
