package com.calvetec.hohempro.utils;

import c.d.o.k;
import c.d.o.m;
import c.d.o.n;
import c.d.o.s;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonUtils$3 implements m<Date> {

    @Override
    public Date l(n json, Type typeOfT, k context) throws s {
        return parseDate(json);
    }

    /**
     * Same shape as the sibling parsers: a failed parse is printed and returns null.
     */
    public Date parseDate(n json) throws s {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat((String) null);
        String jsonTime = json.c();
        try {
            return simpleDateFormat.parse(jsonTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
