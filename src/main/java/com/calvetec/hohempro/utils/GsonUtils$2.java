package com.calvetec.hohempro.utils;

import c.d.o.k;
import c.d.o.m;
import c.d.o.n;
import c.d.o.s;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonUtils$2 implements m<Date> {

    @Override
    public Date l(n json, Type typeOfT, k context) throws s {
        return parseDate(json);
    }

    /**
     * A new formatter per call keeps parsing free of shared mutable state.
     */
    public Date parseDate(n json) throws s {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String jsonTime = json.c();
        try {
            // Unparseable text falls through to return null instead of throwing.
            return simpleDateFormat.parse(jsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
