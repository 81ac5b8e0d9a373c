/*
 * Firmware version record holding number, address, code, content, a full-version check value and a
 * Type that distinguishes BLE from GIMBAL firmware; toString leaves the type out.
 */
package com.velronor.moudle.camera.bean;

public class FirmwareVersionInfo {
    private String number;
    private String address;
    private String code;
    private String content;
    private int checkFullVersion;
    private Type type;

    public enum Type{
        BLE,GIMBAL
    }

    @Override
    public String toString() {
        return "BleVersion{" +
                "number='" + number + '\'' +
                ", address='" + address + '\'' +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", checkFullVersion=" + checkFullVersion +
                '}';
    }
}
