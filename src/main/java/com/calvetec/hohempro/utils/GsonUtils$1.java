/*
 * Gson deserializer for Date. It reads the JSON value as text in the yyyy-MM-dd HH:mm:ss pattern
 * and returns the parsed Date, or null after printing the stack trace when parsing fails.
 */
package com.calvetec.hohempro.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonUtils$1 implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseDate(json);
    }

    public Date parseDate(JsonElement json) throws JsonParseException {
        // A new formatter per call, since SimpleDateFormat keeps mutable state that concurrent
        // parses would share.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String jsonTime = json.getAsString();
        try {
            return simpleDateFormat.parse(jsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
