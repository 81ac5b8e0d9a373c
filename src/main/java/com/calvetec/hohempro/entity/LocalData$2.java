/*
 * Gson TypeToken subclass capturing ArrayList<ProductInfoEntity> as a generic type.
 */
package com.calvetec.hohempro.entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LocalData$2 extends TypeToken<ArrayList<ProductInfoEntity>> {
    public LocalData this$0;
}
