/*
 * Gson Date deserializer with the same yyyy-MM-dd HH:mm:ss handling as the other two. A parse
 * failure prints the trace and makes the field null.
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

public class GsonUtils$3 implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseDate(json);
    }

    public Date parseDate(JsonElement json) throws JsonParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getAsString throws for a JSON object or array, and that exception is not caught here,
        // unlike a ParseException.
        String jsonTime = json.getAsString();
        try {
            return simpleDateFormat.parse(jsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
