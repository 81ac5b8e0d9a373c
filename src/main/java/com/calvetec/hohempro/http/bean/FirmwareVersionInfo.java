/*
 * Holds one firmware version record: a number, an address, a code, a description, a full-version
 * check flag and a type that tells BLE firmware from gimbal firmware. Plain getters and setters
 * expose every field. @Keep keeps the class and its members through code shrinking.
 */
package com.calvetec.hohempro.http.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class FirmwareVersionInfo {
    //固件的版本号
    private String number;

    private String address;
    /**
     * Defaults apply to any field that is never set: code "100", empty content, check flag 0 and
     * type BLE. number and address stay null.
     */
    private String code = "100";

    //这个版本的描述
    private String content = "";

    //是否校验完整版本
    private int checkFullVersion = 0;

    public enum Type{
        BLE,
        GIMBAL
    }

    //用于区分是Ble的信息还是云台版本的信息
    private Type type = Type.BLE;
    @NonNull
    @Override
    public String toString() {
        // The printed form starts with BleVersion and lists every field except type.
        return "BleVersion{" +
                "number='" + number + '\'' +
                ", address='" + address + '\'' +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", checkFullVersion=" + checkFullVersion +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public int getCheckFullVersion() {
        return checkFullVersion;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getNumber() {
        return number;
    }

    public Type getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckFullVersion(int checkFullVersion) {
        this.checkFullVersion = checkFullVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
