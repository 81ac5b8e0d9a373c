// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored set of event parameters (the default event parameters of an app) with a timestamp;
 * toByteArray() gives its bytes: the timestamp, the count, then each parameter's name, type tag
 * and value.
 */
public final class StoredEventParams {

    long timestamp;
    final List<StoredEventParam> params = new ArrayList<>();

    public static StoredEventParamsBuilder newBuilder() {
        return new StoredEventParamsBuilder();
    }

    public static void setTimestamp(long timestamp, StoredEventParams message) {
        message.timestamp = timestamp;
    }

    StoredEventParams copy() {
        StoredEventParams copy = new StoredEventParams();
        copy.timestamp = timestamp;
        copy.params.addAll(params);
        return copy;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(timestamp);
            out.writeInt(params.size());
            for (StoredEventParam param : params) {
                out.writeUTF(param.name == null ? "" : param.name);
                if (param.value instanceof String) {
                    out.writeByte('s');
                    out.writeUTF((String) param.value);
                } else if (param.value instanceof Long) {
                    out.writeByte('l');
                    out.writeLong((Long) param.value);
                } else if (param.value instanceof Double) {
                    out.writeByte('d');
                    out.writeDouble((Double) param.value);
                } else {
                    out.writeByte('n');
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Serializing parameters to a byte array failed", e);
        }
        return bytes.toByteArray();
    }
}
