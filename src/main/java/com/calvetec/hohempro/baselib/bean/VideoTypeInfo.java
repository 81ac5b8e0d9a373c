/*
 * Holder of id and type strings and a start and end index, defaulting to empty strings and zero.
 */
package com.calvetec.hohempro.baselib.bean;

public class VideoTypeInfo {
    public String id = "";
    public String type = "";
    public int startIndex = 0;
    public int endIndex = 0;
}
