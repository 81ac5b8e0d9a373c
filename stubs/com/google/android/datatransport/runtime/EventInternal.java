/*
 * Holds one stored event's fields, but unlike the transport runtime's AutoValue class, whose
 * builder rejects null required values, this constructor stores every argument unchecked.
 */
package com.google.android.datatransport.runtime;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for transport-runtime's EventInternal (not in this build): one event as stored, with
 * its transport name, wall-clock and uptime timestamps, payload, optional code and metadata.
 */
public final class EventInternal {
    private final String transportName;
    private final long eventMillis;
    private final long uptimeMillis;
    private final EncodedPayload encodedPayload;
    private final Integer code;
    private final Map<String, String> metadata;

    public EventInternal(String transportName, long eventMillis, long uptimeMillis, EncodedPayload encodedPayload,
                         Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.encodedPayload = encodedPayload;
        this.code = code;
        this.metadata = metadata;
    }

    public String getTransportName() {
        return transportName;
    }

    public long getEventMillis() {
        return eventMillis;
    }

    public long getUptimeMillis() {
        return uptimeMillis;
    }

    public EncodedPayload getEncodedPayload() {
        return encodedPayload;
    }

    public Integer getCode() {
        return code;
    }

    public Map<String, String> getMetadata() {
        return Collections.unmodifiableMap(metadata);
    }
}
