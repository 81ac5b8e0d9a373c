// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * Builder of one stored event parameter (StoredEventParam).
 */
public final class StoredEventParamBuilder {

    final StoredEventParam param = new StoredEventParam();

    public StoredEventParamBuilder setName(String name) {
        param.name = name;
        return this;
    }

    /** Sets the value; only String, Long and Double can be stored. */
    public StoredEventParamBuilder value(Object value) {
        if (!(value instanceof String || value instanceof Long || value instanceof Double)) {
            throw new IllegalArgumentException("Unsupported parameter value type: " + value.getClass().getName());
        }
        param.value = value;
        return this;
    }
}
