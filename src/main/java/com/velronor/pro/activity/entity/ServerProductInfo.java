/*
 * Holds one product record that Gson maps to and from JSON, where each @SerializedName key matches
 * its field name, and carries the Bluetooth and gimbal entries and code strings tied to that
 * product. @Keep keeps the class and its members through code shrinking, so reflection-based
 * mapping still finds them. The accessors only read or replace references, so a list passed in or
 * handed out is shared with the caller.
 */
package com.velronor.pro.activity.entity;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import bluetooth.dto.BluetoothDto;

@Keep
public class ServerProductInfo {

    @SerializedName("productId")
    private String productId;
    @SerializedName("productNumber")
    private String productNumber;
    @SerializedName("bluetooth")
    private BluetoothDto bluetooth;
    @SerializedName("gimbal")
    private BluetoothDto gimbal;
    @SerializedName("gimbalList")
    private List<BluetoothDto> gimbalList;
    @SerializedName("codes")
    private List<String> codes;
    /**
     * Its element type is left open, unlike gimbalList, so callers get items of unknown type and
     * must check them before casting.
     */
    @SerializedName("bluetoothList")
    private List<?> bluetoothList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public BluetoothDto getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(BluetoothDto bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public BluetoothDto getGimbal() {
        return gimbal;
    }

    public void setGimbal(BluetoothDto gimbal) {
        this.gimbal = gimbal;
    }

    public List<BluetoothDto> getGimbalList() {
        return gimbalList;
    }

    public void setGimbalList(List<BluetoothDto> gimbalList) {
        this.gimbalList = gimbalList;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public List<?> getBluetoothList() {
        return bluetoothList;
    }

    public void setBluetoothList(List<?> bluetoothList) {
        this.bluetoothList = bluetoothList;
    }

    @Override
    public String toString() {
        // A null bluetooth, gimbal, productId or productNumber prints as "null". A null codes or
        // gimbalList is printed as empty.
        StringBuilder sb = new StringBuilder("productId= ");
        sb.append(productId)
            .append(", productNumber= ").append(productNumber)
            .append(", bluetooth= ").append(bluetooth)
            .append(", gimbal= ").append(gimbal)
            .append(", \n\tcodes= ");
        for (int i = 0; codes != null && i < codes.size(); i++) {
            sb.append("\t").append(codes.get(i));
        }
        // The entry count is written before the numbered entries. For example, two gimbals print
        // "gimbalList Info = 2" followed by lines "0: ..." and "1: ...", and a null list prints a
        // count of 0 with no entries.
        sb.append("\ngimbalList Info = ").append(gimbalList == null ? 0 : gimbalList.size()).append("\n");
        for (int i = 0; gimbalList != null && i < gimbalList.size(); i++) {
            sb.append(i).append(": ").append(gimbalList.get(i)).append("\n");
        }
        return sb.toString();
    }
}
