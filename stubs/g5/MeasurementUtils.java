// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.BundleReceiver;

/**
 * Value helpers of the measurement code: parameter values normalised to String, Long or Double,
 * typed Bundle writes and string results returned to a receiver.
 */
public final class MeasurementUtils {

    private static final int MAX_PARAM_VALUE_LENGTH = 100;

    private final MeasurementLog logger;

    MeasurementUtils(MeasurementLog logger) {
        this.logger = logger;
    }

    /**
     * value as a storable parameter value: integers become Long, floats Double, booleans 1 or 0,
     * strings longer than 100 chars are cut; other types give null.
     */
    public Object normalizeParamValue(Object value, String name) {
        if (value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof String || value instanceof CharSequence) {
            String text = String.valueOf(value);
            if (text.codePointCount(0, text.length()) > MAX_PARAM_VALUE_LENGTH) {
                logger.warn.log(name, "Param value is too long; truncated");
                return text.substring(0, text.offsetByCodePoints(0, MAX_PARAM_VALUE_LENGTH));
            }
            return text;
        }
        return null;
    }

    /** Writes value under key with the Bundle type that matches it. */
    public void putParam(String key, Bundle bundle, Object value) {
        if (!put(bundle, key, value)) {
            logger.warn.log(key, "Not putting event parameter. Invalid value type", value == null ? null : value.getClass().getSimpleName());
        }
    }

    static boolean put(Bundle bundle, String key, Object value) {
        if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle[]) {
            bundle.putParcelableArray(key, (Bundle[]) value);
        } else {
            return false;
        }
        return true;
    }

    /** Hands value to receiver as a Bundle with key "r". */
    public void returnString(String value, BundleReceiver receiver) {
        Bundle result = new Bundle();
        result.putString("r", value);
        try {
            receiver.receive(result);
        } catch (RemoteException e) {
            logger.warn.log(e, "Error returning string value to wrapper");
        }
    }
}
