/*
 * Gson model of one firmware record. Each field's JSON key is fixed by @SerializedName, so
 * renaming a Java field leaves the wire name unchanged. Java serialization can write the whole
 * object because it is Serializable.
 */
package com.calvetec.hohempro.entity.pro2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirmwareInfo implements Serializable {
    public static final String TYPE_BLUETOOTH = "bluetooth";
    public static final String TYPE_CAMERA = "camera";
    public static final String TYPE_GIMBAL = "gimbal";
    /**
     * String fields with an empty default keep it when the JSON lacks their key, because the
     * object is built through the no-argument constructor before fields are filled.
     */
    @SerializedName("address")
    private String address="";
    @SerializedName("checkFullVersion")
    private Integer checkFullVersion;
    @SerializedName("code")
    private  String code="";
    @SerializedName("content")
    private  String content="";
    @SerializedName("number")
    private String number;
    @SerializedName("productNumber")
    private  String productNumber="";

    public Integer getCheckFullVersion() {
        return checkFullVersion;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "FirmwareInfo{" +
                "address='" + address + '\'' +
                ", checkFullVersion=" + checkFullVersion +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", number='" + number + '\'' +
                ", productNumber='" + productNumber + '\'' +
                '}';
    }
}
