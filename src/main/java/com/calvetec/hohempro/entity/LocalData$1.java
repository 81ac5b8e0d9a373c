/*
 * Gson TypeToken subclass capturing ArrayList<ProductTypeEntity> as a generic type.
 */
package com.calvetec.hohempro.entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LocalData$1 extends TypeToken<ArrayList<ProductTypeEntity>> {
    public LocalData this$0;
}
