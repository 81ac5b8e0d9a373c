// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * One stored event parameter: its name and a String, Long or Double value.
 */
public final class StoredEventParam {

    String name;
    Object value;

    public static StoredEventParamBuilder newBuilder() {
        return new StoredEventParamBuilder();
    }
}
