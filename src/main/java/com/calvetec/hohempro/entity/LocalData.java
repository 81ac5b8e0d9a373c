/*
 * Gives each LocalData its own Gson; one static instance is created when the class loads.
 */
package com.calvetec.hohempro.entity;

import com.google.gson.Gson;

public class LocalData {
    private static LocalData instance = new LocalData();
  public Gson gson = null;

    public LocalData() {
        if (gson == null) {
            gson = new Gson();
        }
    }
}
