/*
 * Plain holder pairing title and details text with an int icon resource.
 */
package com.calvetec.hohempro.baselib.bean;

public class PermissionHintInfo {

    public String title;

    public int iconRes;

    public String details;
}
