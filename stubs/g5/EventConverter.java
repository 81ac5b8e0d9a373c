// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.EditableEvent;
import com.google.android.gms.internal.measurement.StoredEventParamBuilder;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between logged events, Bundles, stored parameters and the events of the editing
 * engine.
 */
public final class EventConverter {

    private final MeasurementLog logger;

    EventConverter(MeasurementLog logger) {
        this.logger = logger;
    }

    /** Sets value on the parameter; values that are no String, Long or Double are left out. */
    public void setParamValue(StoredEventParamBuilder param, Object value) {
        if (value instanceof String || value instanceof Long || value instanceof Double) {
            param.value(value);
        } else {
            logger.error.log(value.getClass().getSimpleName(), "Ignoring invalid (type) event param value");
        }
    }

    /**
     * bundle as a map. Bundle arrays become lists of maps when withNested is true and are left
     * out otherwise.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle, boolean withNested) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle[] || value instanceof Parcelable[] || value instanceof ArrayList) {
                if (withNested) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    Iterable<?> items = value instanceof ArrayList ? (ArrayList<?>) value
                            : java.util.Arrays.asList((Object[]) value);
                    for (Object item : items) {
                        if (item instanceof Bundle) {
                            list.add(bundleToMap((Bundle) item, false));
                        }
                    }
                    map.put(key, list);
                }
            } else if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /** The engine's event as a logged event from the app. */
    public static zzau toLoggedEvent(EditableEvent event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : event.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                List<Bundle> bundles = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    if (item instanceof Map) {
                        Bundle nested = new Bundle();
                        for (Map.Entry<?, ?> nestedEntry : ((Map<?, ?>) item).entrySet()) {
                            MeasurementUtils.put(nested, String.valueOf(nestedEntry.getKey()), nestedEntry.getValue());
                        }
                        bundles.add(nested);
                    }
                }
                params.putParcelableArray(entry.getKey(), bundles.toArray(new Bundle[0]));
            } else {
                MeasurementUtils.put(params, entry.getKey(), value);
            }
        }
        return new zzau(event.name, new zzas(params), "app", event.getTimestampMs());
    }
}
