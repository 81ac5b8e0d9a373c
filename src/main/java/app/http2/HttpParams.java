/*
 * Collects request parameters as insertion-ordered maps from key to a list of values, so one key
 * can carry several values. The typed add methods, put and putParam all go through addUrlParam,
 * which either appends or, when asked to replace, clears the key's list first. toString renders
 * both maps as key=list pairs joined by ampersands.
 */
package app.http2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public final class HttpParams implements Serializable {
    private static final long serialVersionUID = 7369819159227055048L;

    /**
     * Each list is created on the first non-null value for its key.
     */
    public LinkedHashMap<String, List<String>> urlParamsMap;
    public LinkedHashMap<String, List<Object>> fileParamsMap;

    static {
        MediaType.parse("text/plain;charset=utf-8");
    }

    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    public HttpParams() {
        urlParamsMap = new LinkedHashMap<>();
        fileParamsMap = new LinkedHashMap<>();
    }

    /**
     * A null value is dropped before any list is created, so it neither adds the key nor clears
     * existing values; adding "1" then "2" gives [2] with replace and [1, 2] without it.
     */
    public final void addUrlParam(String key, String value, boolean replace) {
        if (value != null) {
            List<String> urlValues = urlParamsMap.get(key);
            if (null == urlValues) {
                urlValues = new ArrayList<>();
                urlParamsMap.put(key, urlValues);
            }
            if (replace) {
                urlValues.clear();
            }
            urlValues.add(value);
        }
    }

    // Replaces existing values unless told otherwise.
    public final void addIntParam(String key, int value, boolean... replace) {
        if (replace.length > 0) {
            addUrlParam(key, String.valueOf(value), replace[0]);
        } else {
            addUrlParam(key, String.valueOf(value), true);
        }
    }

    /**
     * Omitting the flag means replace, as in addIntParam.
     */
    public final void addStringParam(String key, String value, boolean... replace) {
        if (replace.length > 0) {
            addUrlParam(key, value, replace[0]);
        } else {
            addUrlParam(key, value, true);
        }
    }

    // Sets key to value, replacing earlier values.
    public final void put(String key, String value) {
        addUrlParam(key, value, true);
    }

    public final void putParam(String key, String value, boolean replace) {
        addUrlParam(key, value, replace);
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        // Values print through List.toString, so key a with 1 and 2 plus key b with x yields
        // "a=[1, 2]&b=[x]"; the length check skips the separator before the first pair.
        for (Map.Entry<String, List<String>> urlParam : urlParamsMap.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(urlParam.getKey());
            buffer.append("=");
            buffer.append(urlParam.getValue());
        }

        for (Map.Entry<String, List<Object>> fileParam : fileParamsMap.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(fileParam.getKey());
            buffer.append("=");
            buffer.append(fileParam.getValue());
        }

        return buffer.toString();
    }
}
