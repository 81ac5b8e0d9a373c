package backend;

import com.google.android.datatransport.runtime.EventInternal;

import registry.RegisteredBackend;

/** A registered backend that adds its own fields to an event before the event is stored. */
public interface EventBackend extends RegisteredBackend {
    EventInternal decorate(EventInternal event);
}
