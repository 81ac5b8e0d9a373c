/*
 * Describes a product's firmware: product id, product number, a list of codes, and one
 * FirwareInfoItem each for the bluetooth and gimbal parts. @Keep tells code shrinking tools such
 * as R8 not to remove or rename the class. The class is Serializable. Setters store the given
 * objects as they are, and getters return those same references, so a caller that changes the
 * codes list changes this object's list too.
 */
package com.velronor.moudle.camera.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class HomeFirmWareInfo implements Serializable {

    private String productId;
    private FirwareInfoItem bluetooth;
    private String productNumber;
    private FirwareInfoItem gimbal;
    private List<String> codes;

    @Override
    public String toString() {
        // bluetooth and gimbal may be null here; string concatenation prints them as "null".
        return "HomeFirmWareInfo{" +
                "productId='" + productId + '\'' +
                ", bluetooth=" + bluetooth +
                ", productNumber='" + productNumber + '\'' +
                ", gimbal=" + gimbal +
                ", codes=" + codes +
                '}';
    }

    public FirwareInfoItem getBluetooth() {
        return bluetooth;
    }

    public List<String> getCodes() {
        return codes;
    }

    public FirwareInfoItem getGimbal() {
        return gimbal;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setBluetooth(FirwareInfoItem bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public void setGimbal(FirwareInfoItem gimbal) {
        this.gimbal = gimbal;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * Per-part firmware fields with no accessors in this class, so toString is the only way shown
     * to read them.
     */
    public static class FirwareInfoItem {
        @Override
        public String toString() {
            return "FirwareInfoItem{" +
                    "number='" + number + '\'' +
                    ", address='" + address + '\'' +
                    ", code='" + code + '\'' +
                    ", productNumber='" + productNumber + '\'' +
                    ", checkFullVersion=" + checkFullVersion +
                    ", content='" + content + '\'' +
                    '}';
        }

        private String number;
        private String address;
        private String code;
        private String productNumber;
        /**
         * A boxed Integer, so unlike the other int fields in these beans it can be null, and then
         * toString prints it as "null".
         */
        private Integer checkFullVersion;
        private String content;

    }
}
