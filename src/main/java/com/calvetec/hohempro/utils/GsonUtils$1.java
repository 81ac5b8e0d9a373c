package com.calvetec.hohempro.utils;

import c.d.o.k;
import c.d.o.m;
import c.d.o.n;
import c.d.o.s;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonUtils$1 implements m<Date> {

    @Override
    public Date l(n json, Type typeOfT, k context) throws s {
        return parseDate(json);
    }

    /**
     * A new SimpleDateFormat per call, since one shared instance is not safe across threads.
     */
    public Date parseDate(n json) throws s {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String jsonTime = json.c();
        try {
            // Unparseable text is logged and yields null, so callers must handle a null Date.
            return simpleDateFormat.parse(jsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
