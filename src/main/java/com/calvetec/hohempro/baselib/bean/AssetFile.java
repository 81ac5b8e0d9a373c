/*
 * Plain holder of three string fields, all null until assigned.
 */
package com.calvetec.hohempro.baselib.bean;

public class AssetFile {

    public String name;
    public String path;
    public String type;

}
