/*
 * Holder of one public boolean flag, false until it is assigned.
 */
package com.calvetec.hohempro.baselib.bean;

public class PermissionBean {
    /**
     * 蓝牙权限是否已经获取
     */
    public boolean isBlePermission;


}
