// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One analytics event as the event-editing rules see it: its name, when it happened and its
 * parameters. Copies are deep in the parameter map, and two events are equal when name, time and
 * parameters are.
 */
public final class EditableEvent {

    public String name;

    private final long timestampMs;

    private final Map<String, Object> params;

    public EditableEvent(String name, long timestampMs, Map<String, Object> params) {
        this.name = name;
        this.timestampMs = timestampMs;
        this.params = params == null ? new HashMap<>() : params;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public EditableEvent clone() {
        return new EditableEvent(name, timestampMs, new HashMap<>(params));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditableEvent)) {
            return false;
        }
        EditableEvent event = (EditableEvent) other;
        return timestampMs == event.timestampMs && Objects.equals(name, event.name)
                && params.equals(event.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, timestampMs, params);
    }

    @Override
    public String toString() {
        return "Event{name='" + name + "', timestamp=" + timestampMs + ", params=" + params + "}";
    }
}
