/*
 * Holds HTTP headers as an insertion-ordered name-to-value map and parses GMT date header values
 * into epoch milliseconds.
 */
package app.http2;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;

    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
    public static String placeholder;

    // Parses a GMT date header value; an empty value yields 0.
    public static long parseDate(String str) throws ParseException {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // A new formatter per call keeps SimpleDateFormat, which holds mutable parse state,
        // unshared between callers; text that does not match the pattern throws ParseException
        // rather than returning 0.
        DateFormat format = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(gmtZone);
        return format.parse(str).getTime();
    }

    /**
     * A null key or value is ignored; a repeated key replaces the value but keeps its first
     * position in the map.
     */
    public final void addHeader(String key, String value) {
        if (null == key || null == value) {
            return;
        }
        headersMap.put(key, value);
    }

    @Override
    public final String toString() {
        return "HttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }
}
