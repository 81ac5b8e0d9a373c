/*
 * Plain holder pairing a product name with an image resource id.
 */
package com.calvetec.hohempro.entity;

public class BindDeviceInfo {
    public String productName;//产品名称
    public int bindRes;//图片资源
}
