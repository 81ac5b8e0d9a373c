package com.calvetec.hohempro.baselib.utils;

import com.google.gson.Gson;

/**
 * JSON helper: writes any object as its Gson JSON text.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
